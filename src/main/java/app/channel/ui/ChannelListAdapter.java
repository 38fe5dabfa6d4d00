/*
 * Binds each channel of a ChannelCategory to one row of the channel list. onCreateViewHolder
 * inflates a row whose ChannelViewHolder sizes its text and icons from DimensConfig, and
 * onBindViewHolder fills in the number, name, next programme, favourite and playing indicators. It
 * then styles the row by ProgramGuide.mode and by whether the row is ProgramGuide.selectedChannel.
 * Bind reads shared statics (ProgramGuide selection, CategoryList playing indices, MySettings,
 * AppSetup), so a row reflects changes to them only when it is bound again. The static
 * onChannelClick drives the guide and its callback.
 */
package app.channel.ui;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.player.activity.PlayerActivity;
import com.player.views.ScrollTextView;

import setting.MySettings;
import app.model.CategoryList;
import app.model.ChannelCategory;
import app.model.ChannelInfo;
import app.search.AppSetup;

/**
 * Adapter for the channel list — creates one row per channel in the active category.
 */
public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; onChannelLongClick forwards to it only when it is non-null.
     */
    public ChannelClickListener listener;
    public Context          context;
    public ChannelCategory  source;
    public Drawable         favoriteIcon;

    public ChannelListAdapter(Context context, ChannelCategory source) {
        this.context     = context;
        this.source      = source;
        // Loaded once in the constructor and shared by every favourite row, rather than loaded on
        // each bind.
        this.favoriteIcon = context.getResources().getDrawable(decodeResId(1830097512));
    }

    /**
     * Resets the guide's day and programme selection, focuses the channel in the guide, then
     * reports the selection for ProgramGuide.selectedCategory. PlayerActivity.instance and
     * ProgramGuide.callback must be set first, or the dereference throws.
     */
    public static void onChannelClick(int position, View view) {
        ProgramGuide.selectedDay = 6;
        ProgramGuide.selectedProgram = 0;
        // the guide selects the channel and shows its programmes
        PlayerActivity.instance.guide.onChannelFocused(position);
        ProgramGuide.callback
                .onChannelSelected(ProgramGuide.selectedCategory, position);
    }

    // Resource ids are stored XOR-masked byte by byte
    private static int decodeResId(int value) {
        // Splits the value into four bytes, XORs each byte with the mask and reassembles them in
        // the same order. Because & 0xff keeps only the low byte, only the mask's lowest byte
        // changes the result.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xe91ac212;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Strings are stored with a per-position character mask
    private static String decodeString(String text) {
        // Each char is XORed with a mask chosen by its index mod 4, and the cast keeps the low 16
        // bits. Chars at indices 3, 7 and so on are bitwise inverted instead.
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x1ba1f));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5667e3f9));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x2012a13f));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Counts source.channels directly, so the count always matches the list that onBindViewHolder
     * indexes.
     */
    @Override
    public int getItemCount() { return source.channels.size(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the root view the parent's
        // LayoutParams, which the holder's constructor reads and resizes.
        View view = LayoutInflater.from(context).inflate(decodeResId(1830359611), parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChannelViewHolder h = (ChannelViewHolder) holder;
        ChannelInfo ch = source.channels.get(position);

        // The EPG line and the logo are set to visible or gone on every path, because holders are
        // recycled and would otherwise keep the previous channel's state.
        h.numberView.setText(ch.id);
        h.nameView.setText(ch.name);

        // EPG — show the programme entry if available
        if (AppSetup.enabled && ch.schedule.size() > 6) {
            // Reached only when AppSetup.enabled is set and the schedule has more than six
            // entries. A programme equal to the decoded comparison string hides the line.
            String prog = ch.getNextProgram();
            if (!prog.equals(decodeString("").intern())) {
                h.epgView.setText(prog);
                h.epgView.setVisibility(View.VISIBLE);
            } else {
                h.epgView.setVisibility(View.GONE);
            }
        } else {
            h.epgView.setVisibility(View.GONE);
        }

        // Show or hide the channel logo icon for favorites
        if (ch.favorite) {
            h.logoView.setImageDrawable(favoriteIcon);
            h.logoView.setVisibility(View.VISIBLE);
        } else {
            h.logoView.setVisibility(View.GONE);
        }

        // Settings-based visibility
        if (!MySettings.get().isEpg()) {
            // Runs after the EPG block so that this setting overrides any visibility chosen there.
            h.epgView.setVisibility(View.GONE);
        }

        // A row counts as playing when CategoryList's category and channel indices match
        // ProgramGuide.selectedCategory and this position. With numbers hidden, the whole
        // container goes and recordingIcon marks the playing row. Otherwise the number shows
        // unless the row is playing, in which case playingIcon replaces it.
        boolean hideChNumber = MySettings.get().isChannelNumHide();
        if (hideChNumber) {
            h.container.setVisibility(View.GONE);
            // With the number column hidden, the second indicator marks the playing channel
            if (CategoryList.g_nCategoryIndex == ProgramGuide.selectedCategory
                    && CategoryList.g_nChannelIndex == position) {
                h.recordingIcon.setVisibility(View.VISIBLE);
            } else {
                h.recordingIcon.setVisibility(View.GONE);
            }
        } else {
            h.numberView.setVisibility(View.VISIBLE);
            h.recordingIcon.setVisibility(View.GONE);
            if (CategoryList.g_nCategoryIndex == ProgramGuide.selectedCategory
                    && CategoryList.g_nChannelIndex == position) {
                h.playingIcon.setVisibility(View.VISIBLE);
                h.numberView.setVisibility(View.GONE);
            } else {
                h.playingIcon.setVisibility(View.GONE);
            }
        }

        // Theme-dependent row appearance
        int textColor   = decodeResId(1830228569);

        // In mode 1 the selected row gets a highlight drawable and a marquee on both name and EPG.
        // Other rows get a transparent background, END ellipsis and a separate EPG colour. In any
        // other mode the background is always transparent, and the selected row is marked only by
        // text colour and an EPG marquee.
        if (ProgramGuide.mode == 1) {
            // Theme 1: focused row gets a highlighted background
            h.epgView.setTextColor(ContextCompat.getColor(context, textColor));
            h.nameView.setTextColor(ContextCompat.getColor(context, textColor));
            if (position == ProgramGuide.selectedChannel) {
                h.itemView.setBackground(ContextCompat.getDrawable(context, decodeResId(1830097521)));
                h.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                h.epgView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                h.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                h.nameView.setEllipsize(TextUtils.TruncateAt.END);
                h.epgView.setTextColor(ContextCompat.getColor(context, decodeResId(1830228607)));
                h.epgView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            // Other themes: no background highlight, just text color change
            h.nameView.setEllipsize(TextUtils.TruncateAt.END);
            h.epgView.setEllipsize(TextUtils.TruncateAt.END);
            h.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (position == ProgramGuide.selectedChannel) {
                int focusedColor = decodeResId(1830228601);
                h.epgView.setTextColor(ContextCompat.getColor(context, focusedColor));
                h.nameView.setTextColor(ContextCompat.getColor(context, focusedColor));
                h.epgView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                h.epgView.setTextColor(ContextCompat.getColor(context, decodeResId(1830228607)));
                h.nameView.setTextColor(ContextCompat.getColor(context, decodeResId(1830228569)));
            }
        }

        // Each bind creates new listeners that capture this position, so a row must be bound again
        // after the list shifts for clicks to carry the right position.
        h.itemView.setOnClickListener(new PositionClickListener(position));
        h.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    /**
     * Returns true so the long press counts as handled even when no listener is set.
     */
    public boolean onChannelLongClick(int position, View view) {
        if (listener != null) listener.onChannelFocused(position);
        return true;
    }

    // --- View Holder ---

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once in the constructor and reused across every bind of this holder.
         */
        public TextView            numberView;
        public ScrollTextView      nameView;
        public ScrollTextView      epgView;
        public LottieAnimationView playingIcon;
        public LottieAnimationView recordingIcon;
        public ImageView           logoView;
        public LinearLayout        container;

        public ChannelViewHolder(View v) {
            super(v);
            // All seven views must exist in the inflated layout, because the constructor
            // dereferences each of them.
            numberView    = v.findViewById(decodeHolderResId(-809979506));
            nameView      = v.findViewById(decodeHolderResId(-809979507));
            epgView       = v.findViewById(decodeHolderResId(-809979397));
            playingIcon   = v.findViewById(decodeHolderResId(-809979879));
            recordingIcon = v.findViewById(decodeHolderResId(-809979456));
            logoView      = v.findViewById(decodeHolderResId(-809979885));
            container     = v.findViewById(decodeHolderResId(-809979891));

            // Apply scale-aware text sizes
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textBase * 4 / 5);
            // Text sizes are pixels derived from DimensConfig.textBase by integer division. For
            // example, textBase 30 gives 24 px for the number, 30 px for the name and 20 px for
            // the EPG line.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textBase);
            epgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textBase * 2 / 3);

            ViewGroup.LayoutParams iconLp = playingIcon.getLayoutParams();
            // Both animation icons are 2/5 of the row height and the logo is 1/4 of it; a 100 px
            // row gives 40 px and 25 px. Each LayoutParams object is written back with
            // setLayoutParams.
            iconLp.height = DimensConfig.rowHeight * 2 / 5;
            iconLp.width  = DimensConfig.rowHeight * 2 / 5;
            playingIcon.setLayoutParams(iconLp);

            ViewGroup.LayoutParams recLp = recordingIcon.getLayoutParams();
            recLp.height = DimensConfig.rowHeight * 2 / 5;
            recLp.width  = DimensConfig.rowHeight * 2 / 5;
            recordingIcon.setLayoutParams(recLp);

            ViewGroup.LayoutParams logoLp = logoView.getLayoutParams();
            logoLp.height = DimensConfig.rowHeight / 4;
            logoLp.width  = DimensConfig.rowHeight / 4;
            logoView.setLayoutParams(logoLp);

            ViewGroup.LayoutParams containerLp = container.getLayoutParams();
            // rowHeight * 5 / 5 equals rowHeight, so the container is exactly as wide as a row is
            // tall.
            containerLp.width = DimensConfig.rowHeight * 5 / 5;
            container.setLayoutParams(containerLp);

            ViewGroup.LayoutParams vLp = v.getLayoutParams();
            // Fixing the root height makes every row the same height, DimensConfig.rowHeight.
            vLp.height = DimensConfig.rowHeight;
            v.setLayoutParams(vLp);

            // Reserve enough width for channel numbers
            int idWidth = (int) numberView.getPaint().measureText(decodeHolderString("").intern());
            // Measured with numberView's paint after its text size was set above, so the reserved
            // width matches the rendered size.
            ViewGroup.LayoutParams idLp = numberView.getLayoutParams();
            idLp.width = idWidth;
            numberView.setLayoutParams(idLp);
        }

        // Resource ids are stored XOR-masked byte by byte
        private static int decodeHolderResId(int value) {
            // Uses the same byte-wise scheme as the adapter's decoder with its own mask; as there,
            // only the mask's lowest byte changes the result.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x5569aeb0;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        // Strings are stored with a per-position character mask
        private static String decodeHolderString(String text) {
            // Uses the same per-index scheme as the adapter's string decoder, with different masks
            // for indices 0 to 2. Index 3 mod 4 is inverted.
            StringBuilder builder = new StringBuilder();
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x5d58f));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x5a33cc82));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0x3a2d5641));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }
}
