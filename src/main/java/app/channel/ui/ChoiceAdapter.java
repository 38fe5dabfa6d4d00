/*
 * Shows the entries of a CategoryList as rows of a RecyclerView and reports the row a user clicks
 * through a ValueCallback. Each bound row takes its text from the item's id. Its colors and
 * background depend on two static values in ProgramGuide: mode, and the index in selectedCategory.
 * Row height and text size come from DimensConfig and are applied when each holder is built.
 * Because those static values are read only during binding, rows change look only after the
 * adapter rebinds them.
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

import app.model.CategoryList;

public class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until a caller assigns it; while null, clicks on rows are dropped in onItemClick.
     */
    public ValueCallback listener;

    public Context context;

    /**
     * Backs both getItemCount and onBindViewHolder, where position is used directly as an index
     * into it, so the list must not shrink without the adapter being notified.
     */
    public CategoryList items;

    public ChoiceAdapter(Context context, CategoryList items) {
        this.context = context;
        this.items = items;
    }

    // Decodes an obfuscated resource id.
    private static int decodeInt(int value) {
        // Splits value into its four bytes, with bytes[0] the lowest, so each can be transformed
        // on its own and reassembled in the same order at the return.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // The XOR runs on an int with a 32-bit key, but the reassembly masks each byte with
            // 0xff, so only the key's low byte affects the result.
            bytes[index] ^= 0x5ba7276e;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Decodes an obfuscated string.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        // Each character is transformed by a rule chosen by its position modulo 4, so the same
        // character maps differently depending on where it sits.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        // The cast to char keeps only the low 16 bits, so only the low 16 bits of
                        // each key matter.
                        builder.append((char) (chars[i] ^ 0x3bc95));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[i] ^ 0x584791c3));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[i] ^ 0xe5efb64));
                        break;
                    }
                default:
                    {
                        // Every fourth character, from index 3 on, is inverted with bitwise
                        // complement instead of XOR.
                        builder.append((char) ~chars[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the inflated row layout params from the
        // parent without attaching it, since RecyclerView attaches rows itself.
        return new ChoiceViewHolder(LayoutInflater.from(context).inflate(decodeInt(291860038), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder h = (ChoiceViewHolder) holder;
        h.label.setText(items.get(position).id);
        // In mode 0, the text color is the same for every row and only the selected row gets a
        // drawable background. Other rows are cleared to transparent so that a recycled holder
        // does not keep an old highlight.
        if (ProgramGuide.mode == 0) {
            h.label.setTextColor(ContextCompat.getColor(context, decodeInt(292253221)));
            h.itemView.setBackground(position == ProgramGuide.selectedCategory ?
                    ContextCompat.getDrawable(context, decodeInt(292122125)) :
                    new ColorDrawable(Color.TRANSPARENT)
            );
        } else {
            // In any other mode, no row gets a background and the selected row is marked by text
            // color alone.
            h.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            h.label.setTextColor(position == ProgramGuide.selectedCategory ?
                    ContextCompat.getColor(context, decodeInt(292253189)) :
                    ContextCompat.getColor(context, decodeInt(292253221))
            );
        }
        // A new listener is made on each bind and captures position at that moment, so its value
        // stays correct only as long as the rows are rebound after the list changes.
        h.itemView.setOnClickListener(new ItemClickListener(this, position));

    }

    public void onItemClick(int value, View view) {
        // The view argument is ignored; only the row index is forwarded.
        if (listener != null) listener.onValueChanged(value);
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            // The text size is given in raw pixels, so DimensConfig.textSize must already be a
            // pixel value.
            label = (TextView) itemView.findViewById(decodeInt(-526934364));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textSize);
            ViewGroup.LayoutParams layoutParams = label.getLayoutParams();
            // Only the label's height is changed, not the row's, so the row's own layout decides
            // how the label sits inside it.
            layoutParams.height = DimensConfig.itemHeight;
            label.setLayoutParams(layoutParams);
        }

        // Decodes an obfuscated resource id.
        private static int decodeInt(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                // Same byte split and XOR scheme as the outer class, with a different key; again
                // only the key's low byte survives the masking.
                bytes[index] ^= 0x18c4869f;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        // Decodes an obfuscated string.
        private static String decodeString(String encoded) {
            StringBuilder builder = new StringBuilder();
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Same position-modulo-4 scheme as the outer decodeString, with different keys.
                switch (i % 4) {
                    case 0:
                        {
                            builder.append((char) (chars[i] ^ 0x35873));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (chars[i] ^ 0x581f7a34));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (chars[i] ^ 0x1f7387af));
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
