/*
 * Builds a list of nine labels shown as rows of a RecyclerView and reports the index of the
 * clicked row through a ValueCallback. The first six labels are taken from a seven-entry table in
 * order, starting the day after the current day and wrapping past the end. Three fixed labels
 * follow them. The list is built once, in the constructor, from the device clock at that moment,
 * so it does not move on if the adapter lives past midnight. How rows are styled depends on
 * ProgramGuide.mode and ProgramGuide.selectedDay at bind time.
 */
package app.channel.ui;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until a caller assigns it; clicks made while it is null are dropped.
     */
    public ValueCallback listener;
    public Context context;
    /**
     * Always holds nine entries once the constructor returns: six from the day table, then three
     * fixed ones.
     */
    public List<String> days;

    public WeekDayAdapter(Context context) {
        this.context = context;
        days = new ArrayList<>();
        // The table is indexed 0 to 6 to match DAY_OF_WEEK minus one, so index 0 lines up with
        // Calendar.SUNDAY.
        String[] weekDays = {decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern()};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs from 1 to 7, and subtracting one turns it into a direct index into
        // weekDays.
        int currentDayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1; // Calendar.SUNDAY is 1
        for (int i = 1; i < 7; i++) {
            // Example: on a Wednesday, DAY_OF_WEEK is 4, so currentDayIndex is 3 and i from 1 to 6
            // gives indices 4, 5, 6, 0, 1, 2. The modulo wraps past the end, and today's own index
            // 3 is never added.
            int index = (currentDayIndex + i) % 7;
            days.add(weekDays[index]);
        }
        // The three labels appended here always sit at positions 6, 7 and 8, after the rotated
        // weekdays.
        days.add(decodeString("").intern());
        days.add(decodeString("").intern());
        days.add(decodeString("").intern());
    }

    // Decodes an obfuscated resource id.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // As in the other adapter, the reassembly masks each byte with 0xff, so only the low
            // byte of this key changes the result.
            bytes[index] ^= 0xf3abc825;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Decodes an obfuscated string.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key is chosen by position modulo 4, with plain complement for every fourth
            // character.
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (chars[i] ^ 0x3ea50));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[i] ^ 0x585686db));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[i] ^ 0x43291249));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~chars[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row layout params, which
        // DayViewHolder reads and changes right away.
        return new DayViewHolder(LayoutInflater.from(context).inflate(decodeInt(1512973570), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder h = (DayViewHolder) holder;
        h.label.setText(days.get(position));
        // In mode 2, every row has the same text color and only the selected day gets a drawable
        // background.
        if (ProgramGuide.mode == 2) {
            if (ProgramGuide.selectedDay == position) {
                h.label.setTextColor(ContextCompat.getColor(context, decodeInt(1512056174)));
                h.itemView.setBackground(ContextCompat.getDrawable(context, decodeInt(1512187206)));
            } else {
                h.label.setTextColor(ContextCompat.getColor(context, decodeInt(1512056174)));
                h.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            // Outside mode 2, the background is cleared to transparent and the selected day is
            // marked only by a different text color. The else branch resets recycled rows to the
            // normal color.
            if (ProgramGuide.selectedDay == position) {
                h.label.setTextColor(ContextCompat.getColor(context, decodeInt(1512056142)));
            } else {
                h.label.setTextColor(ContextCompat.getColor(context, decodeInt(1512056174)));
            }
            h.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        // The listener captures position at bind time, and the days list never changes after
        // construction, so the captured index stays valid.
        h.itemView.setOnClickListener(new DayClickListener(this, position));

    }

    public void onDayClick(int value, View view) {
        // Forwards only the row index; the clicked view is not used.
        if (listener != null) listener.onValueChanged(value);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter that created it.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public DayViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(decodeInt(-1329082733));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textSize);
            // Unlike ChoiceViewHolder, the height is set on the whole row rather than on the
            // label. This needs layout params to exist, which the parent-aware inflate in
            // onCreateViewHolder provides.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = DimensConfig.itemHeight;
            itemView.setLayoutParams(layoutParams);
        }

        // Decodes an obfuscated resource id.
        private static int decodeInt(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                // Same byte split and XOR as the adapter's decodeInt, with a different key.
                bytes[index] ^= 0x8d8767cf;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        // Decodes an obfuscated string.
        private static String decodeString(String encoded) {
            StringBuilder builder = new StringBuilder();
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Same position-modulo-4 scheme as the adapter's decodeString, with different
                // keys.
                switch (i % 4) {
                    case 0:
                        {
                            builder.append((char) (chars[i] ^ 0x40a82));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (chars[i] ^ 0x5863c029));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (chars[i] ^ 0x5258fdb6));
                            break;
                        }
                    default:
                        {
                            builder.append((char) ~chars[i]);
                            break;
                        }
                }
            }
            return builder.toString();
        }
    }
}
