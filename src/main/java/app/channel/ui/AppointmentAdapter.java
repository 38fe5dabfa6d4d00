/*
 * Lists the programs of one day of a channel's schedule: the day comes from the static
 * ProgramGuide.selectedDay, and the rows come from the matching ProgramSchedule in
 * dataSource.schedule. Binding colours each row and sets its badge by where it sits relative to
 * the schedule's current index, then may override that for the last selected program (when
 * CategoryList.g_bReady) and for the previewed row (mode 3). Clicks carry the row's position and
 * the current index at bind time into handleItemClick, which selects, plays or books through
 * ProgramGuide.callback. State is shared through static ProgramGuide fields and the appointment
 * slots 1 to 4 read from MySettings.
 */
package app.channel.ui;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.CategoryList;
import app.model.ChannelInfo;
import app.model.ProgramEntry;
import app.model.ProgramSchedule;

import com.player.views.ScrollTextView;

import setting.MySettings;

/**
 * Adapter listing the programs of the selected day, marking the current program
 * and booked appointments.
 */
public class AppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Holds the per-day schedules; schedule is indexed by ProgramGuide.selectedDay, and each entry
     * is a ProgramSchedule of ProgramEntry rows.
     */
    public ChannelInfo dataSource;

    public AppointmentAdapter(Context context, ChannelInfo dataSource) {
        this.context    = context;
        this.dataSource = dataSource;
    }

    // Resource ids are stored masked; each byte is XOR-ed with a fixed key.
    private static int decodeResId(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        // The int is split low byte first, and each byte is XOR-ed with the key; because each byte
        // is masked with 0xff when the int is rebuilt, only the key's low eight bits affect the
        // result.
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] ^= 0xe7ca44d7;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Strings are stored masked; characters are XOR-ed or inverted depending on position.
    private static String decodeText(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        // The position modulo 4 picks the operation; the char cast keeps only the low 16 bits, so
        // only those bits of each key matter.
        for (int k = 0; k < chars.length; k++) {
            switch (k % 4) {
                case 0:
                    builder.append((char) (chars[k] ^ 0x39cc7));
                    break;
                case 1:
                    builder.append((char) (chars[k] ^ 0x583a5ec1));
                    break;
                case 2:
                    builder.append((char) (chars[k] ^ 0xdc8b9e3c));
                    break;
                default:
                    builder.append((char) ~chars[k]);
                    break;
            }
        }
        return builder.toString();
    }

    // Item count
    @Override
    public int getItemCount() {
        // A selected day past the end of the schedule list yields zero rows; for example, with 7
        // days stored and selectedDay 7 the list is empty, so onBindViewHolder is never asked for
        // that day.
        int selectedDay = ProgramGuide.selectedDay;
        return (dataSource.schedule.size() > selectedDay)
                ? dataSource.schedule.get(selectedDay).size()
                : 0;
    }

    // Creates a view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so it gets the parent's
        // layout params; the holder constructor relies on these being present.
        return new AppointmentViewHolder(
                LayoutInflater.from(context).inflate(decodeResId(-1461921807), parent, false));
    }

    // Binds a view holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AppointmentViewHolder holder = (AppointmentViewHolder) viewHolder;
        // This reads the day without a bounds check and relies on getItemCount returning zero for
        // days outside the list.
        ProgramSchedule schedule = dataSource.schedule.get(ProgramGuide.selectedDay);
        ProgramEntry program = schedule.get(position);

        // Rows with an empty start time do not have their time range or title written.
        if (!program.startTime.isEmpty()) {
            holder.titleView.setText(program.startTime + decodeText("").intern() + program.endTime);
            holder.subtitleView.setText(program.title);
        }

        // This index is also given to the click listener, so a click is judged against the current
        // program as it was at bind time.
        final int scheduledIndex = schedule.getCurrentIndex();

        // On day 6 rows split three ways around the current index; with index 10, row 10 gets the
        // live badge and colours, row 12 goes through the appointment check, and row 8 uses the
        // schedule's sorted flag.
        if (ProgramGuide.selectedDay == 6) {
            if (scheduledIndex == position) {
                // Current program — highlight badge
                holder.badgeView.setText(decodeText("").intern());
                holder.badgeView.setBackgroundResource(decodeResId(-1462708521));
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(
                        ContextCompat.getColor(context, decodeResId(-1462577220)));
                holder.subtitleView.setTextColor(
                        ContextCompat.getColor(context, decodeResId(-1462577220)));
            } else if (scheduledIndex <= position) {
                // After current — show appointment badge if booked
                bindAppointmentState(holder, position);
            } else {
                setBadgeVisible(holder, schedule.sorted);
            }
        } else if (ProgramGuide.selectedDay >= 6) {
            bindAppointmentState(holder, position);
        } else {
            setBadgeVisible(holder, schedule.sorted);
        }

        // This runs after the day branches, so its background and colours replace theirs; the
        // highlight needs the day and row saved by handleItemClick, and the guide's category and
        // channel must equal CategoryList's current indices.
        if (CategoryList.g_bReady) {
            holder.badgeView.setBackgroundResource(decodeResId(-1462708522));
            if (ProgramGuide.lastDay == ProgramGuide.selectedDay
                    && ProgramGuide.lastProgram == position
                    && ProgramGuide.selectedCategory == CategoryList.g_nCategoryIndex
                    && ProgramGuide.selectedChannel == CategoryList.g_nChannelIndex) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, decodeResId(-1462577181)));
                holder.subtitleView.setTextColor(ContextCompat.getColor(context, decodeResId(-1462577181)));
                holder.badgeView.setBackgroundResource(decodeResId(-1462708521));
            }
        }

        // Highlight the item currently being previewed
        if (ProgramGuide.mode == 3) {
            // Both branches set the ellipsize mode and the background, so a recycled holder never
            // keeps the marquee or the preview background from another row.
            if (ProgramGuide.selectedProgram == position) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, decodeResId(-1462577252)));
                holder.subtitleView.setTextColor(ContextCompat.getColor(context, decodeResId(-1462577252)));
                holder.itemView.setBackground(ContextCompat.getDrawable(context, decodeResId(-1462708300)));
                holder.subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                holder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // A new listener is made on every bind so that it captures this row's position and
        // scheduledIndex.
        holder.itemView.setOnClickListener(new AppointmentClickListener(this, position, scheduledIndex));
    }

    /**
     * Handles a click on a program: earlier programs are selected, the current one is
     * played, later ones are booked as an appointment.
     */
    public void handleItemClick(int position, int scheduledIndex, View view) {
        // On later days every click books: the row at the stored appointment position (slot 4) is
        // redrawn, playItem is called, and then the clicked row is redrawn.
        if (ProgramGuide.selectedDay > 6) {
            notifyItemChanged(MySettings.get().getAppointment(4));
            ProgramGuide.callback.playItem(ProgramGuide.selectedCategory, ProgramGuide.selectedChannel, ProgramGuide.selectedDay, position);
            notifyItemRangeChanged(position, 1);
        } else if (ProgramGuide.selectedDay == 6) {
            // Earlier programs are selected, and lastDay and lastProgram are recorded for the
            // g_bReady highlight in onBindViewHolder; the current program plays the live channel;
            // later programs are booked as on later days.
            if (position < scheduledIndex) {
                ProgramGuide.selectedProgram = position;
                ProgramGuide.lastDay = ProgramGuide.selectedDay;
                ProgramGuide.lastProgram = ProgramGuide.selectedProgram;
                ProgramGuide.callback.selectItem(ProgramGuide.selectedCategory, ProgramGuide.selectedChannel, ProgramGuide.selectedDay, position);
            } else if (position == scheduledIndex) {
                ProgramGuide.callback.playChannel(ProgramGuide.selectedCategory, ProgramGuide.selectedChannel);
            } else {
                notifyItemChanged(MySettings.get().getAppointment(4));
                ProgramGuide.callback.playItem(ProgramGuide.selectedCategory, ProgramGuide.selectedChannel, ProgramGuide.selectedDay, position);
                notifyItemRangeChanged(position, 1);
            }
        } else {
            // Days below 6 never book; every click selects the program and records it as the last
            // one.
            ProgramGuide.selectedProgram = position;
            ProgramGuide.lastDay = ProgramGuide.selectedDay;
            ProgramGuide.lastProgram = ProgramGuide.selectedProgram;
            ProgramGuide.callback.selectItem(ProgramGuide.selectedCategory, ProgramGuide.selectedChannel, ProgramGuide.selectedDay, position);
        }
    }

    /** Shows an "appointed" badge for programs that are booked in settings. */
    private void bindAppointmentState(AppointmentViewHolder holder, int position) {
        // The colours, the visible badge and its background are set first, and then only the badge
        // text varies; the row counts as booked only when appointment slots 1 to 4 match the
        // category, the channel, the day and this position.
        holder.titleView.setTextColor(ContextCompat.getColor(context, decodeResId(-1462577252)));
        holder.subtitleView.setTextColor(ContextCompat.getColor(context, decodeResId(-1462577252)));
        holder.badgeView.setVisibility(View.VISIBLE);
        holder.badgeView.setBackgroundResource(decodeResId(-1462708522));
        if (MySettings.get().getAppointment(1) == ProgramGuide.selectedCategory
                && MySettings.get().getAppointment(2) == ProgramGuide.selectedChannel
                && MySettings.get().getAppointment(3) == ProgramGuide.selectedDay
                && MySettings.get().getAppointment(4) == position) {
            // getAppointTs is compared with the current time in whole seconds, so the text shows
            // whether the booked start time is already in the past.
            if (MySettings.get().getAppointTs() < System.currentTimeMillis() / 1000) {
                holder.badgeView.setText(decodeText("").intern());
            } else {
                holder.badgeView.setText(decodeText("").intern());
            }
        } else {
            holder.badgeView.setText(decodeText("").intern());
        }
    }

    /**
     * A false flag uses GONE, not INVISIBLE, so the hidden badge takes no space; the text colours
     * are set in both cases.
     */
    private void setBadgeVisible(AppointmentViewHolder holder, boolean show) {
        if (show) {
            holder.badgeView.setText(decodeText("").intern());
            holder.badgeView.setBackgroundResource(decodeResId(-1462708522));
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        holder.titleView.setTextColor(ContextCompat.getColor(context, decodeResId(-1462577252)));
        holder.subtitleView.setTextColor(ContextCompat.getColor(context, decodeResId(-1462577252)));
    }

    /**
     * View holder for one program row.
     */
    public static class AppointmentViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ScrollTextView subtitleView;
        public TextView badgeView;

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(decodeViewId(-2030962497));
            subtitleView = (ScrollTextView) itemView.findViewById(decodeViewId(-2030962500));
            badgeView = (TextView) itemView.findViewById(decodeViewId(-2030962509));
            // The sizes are integer fractions of Dimens.baseTextSize in pixels; for example, a
            // base of 40 gives 28, 32 and 24 px.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.baseTextSize * 7 / 10);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.baseTextSize * 8 / 10);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.baseTextSize * 3 / 5);
            // Every row gets the fixed height Dimens.itemHeight; the params exist because the
            // adapter inflates the row against its parent.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = Dimens.itemHeight;
            itemView.setLayoutParams(params);
        }

        // View ids are stored masked; each byte is XOR-ed with a fixed key.
        private static int decodeViewId(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            // This works like decodeResId with a different key; only the key's low byte survives
            // the reassembly masks.
            for (int k = 0; k < bytes.length; k++) {
                bytes[k] ^= 0xd564aaf9;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
