/*
 * Shows the strings of one ItemGroup as a list of options and marks the option that matches the
 * current value of a setting. onBindViewHolder maps the group's title to a type from 0 to 10. That
 * type picks what each row is compared with: a position from the MySettings singleton,
 * CategoryList.g_nLoadCount, a boolean flag, or an index into ChannelPanel's static URL lists. A
 * matching row gets wrapped text and the active color. After that, ChannelPanel.focusArea and
 * ChannelPanel.selectedIndex decide the row's background. Rows read this shared state only when
 * bound, so they show values as of their last bind.
 */
package app.channel.ui;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.CategoryList;
import setting.MySettings;

/**
 * Row views are built and sized by OptionViewHolder. Every row is bound by the same method
 * whatever the group, and the group's title decides how it is marked.
 */
public class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and to look up colors and drawables, so it has to stay valid while the
     * adapter is attached.
     */
    public Context context;
    /**
     * The constructor does not set this; callers assign it directly. It may stay null, and then
     * onItemClick does nothing.
     */
    public ValueCallback listener;

    /**
     * items gives both the row texts and the row count. title decides the marking type. Both are
     * read on every bind, so changing either one needs a notify call before the list shows it.
     */
    public ItemGroup model;

    /**
     * Holds the title view of one row. Text size and row height are applied once, when the holder
     * is created, not on each bind.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // Looks up the title view by an id that unmaskInt computes from a masked value.
            title = itemView.findViewById(unmaskInt(-358771494));
            // COMPLEX_UNIT_PX makes Dimens.textSize a raw pixel count, not a value scaled by the
            // sp or dp factor.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
            // Layout params are present here because onCreateViewHolder inflates the row against
            // its parent. The height is overwritten while the width stays as the layout set it.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = Dimens.itemHeight;
            itemView.setLayoutParams(params);
        }

        // Reverses the per-byte XOR masking of a resource id.
        private static int unmaskInt(int masked) {
            // Works like the helper in KeyEventForwarder but with its own key. Here too, only the
            // key's low byte reaches the result.
            int[] bytes = new int[4];
            bytes[3] = (masked >> 24) & 0xFF;
            bytes[2] = (masked >> 16) & 0xFF;
            bytes[1] = (masked >> 8) & 0xFF;
            bytes[0] = masked & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x8ef30595;
            }
            return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
        }

        /**
         * Same scheme as the class-level unmaskString, with a different set of keys.
         */
        private static String unmaskString(String obscrated) {
            StringBuilder sb = new StringBuilder();
            char[] chars = obscrated.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (chars[i] ^ 0x27000));
                        break;
                    case 1:
                        sb.append((char) (chars[i] ^ 0x56a31242));
                        break;
                    case 2:
                        sb.append((char) (chars[i] ^ 0x48bc8ca4));
                        break;
                    default:
                        sb.append((char) (~chars[i]));
                        break;
                }
            }
            return sb.toString();
        }
    }

    /**
     * Only context and model are stored. listener must be assigned afterwards.
     */
    public OptionListAdapter(Context context, ItemGroup model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false creates layout params that fit the parent
        // without adding the view; RecyclerView adds the view itself.
        return new OptionViewHolder(LayoutInflater.from(context).inflate(unmaskInt(-860310631), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, final int position) {
        // This cast holds because onCreateViewHolder only ever creates OptionViewHolder.
        OptionViewHolder holder = (OptionViewHolder) hold;
        final String item = model.items.get(position);

        // Plain text is set first on every bind. A recycled row that was wrapped for another
        // position loses that wrapping unless a branch below wraps it again.
        holder.title.setText(item);

        // Group titles are matched by hash first, then by the decoded string.
        int type;
        // A hash hit whose string then differs gives -1, the same result as a title that matches
        // no case.
        switch (model.title.hashCode()) {
            case 1002714896:
                type = model.title.equals(unmaskString("").intern()) ? 0 : -1;
                break;
            case 932176382:
                type = model.title.equals(unmaskString("").intern()) ? 1 : -1;
                break;
            case 1081946996:
                type = model.title.equals(unmaskString("").intern()) ? 2 : -1;
                break;
            case 1105199167:
                type = model.title.equals(unmaskString("").intern()) ? 3 : -1;
                break;
            case 1200063975:
                type = model.title.equals(unmaskString("").intern()) ? 4 : -1;
                break;
            case 660855327:
                type = model.title.equals(unmaskString("").intern()) ? 5 : -1;
                break;
            case 928183580:
                type = model.title.equals(unmaskString("").intern()) ? 6 : -1;
                break;
            case 810714924:
                type = model.title.equals(unmaskString("").intern()) ? 7 : -1;
                break;
            case 1002688128:
                type = model.title.equals("") ? 8 : -1;
                break;
            case 635630334:
                type = model.title.equals(unmaskString("").intern()) ? 9 : -1;
                break;
            case 67316076:
                type = model.title.equals(unmaskString("").intern()) ? 10 : -1;
                break;
            default:
                // With type -1 the next switch changes neither text nor color. Only the focus
                // handling further down then affects the row.
                type = -1;
                break;
        }

        // Both resource ids are computed once per bind. The active color marks the current choice,
        // the normal color every other row, and the normal color is also used for the focused row.
        int activeColorRes = unmaskInt(-860441640);
        int normalColorRes = unmaskInt(-860441608);
        // Types 0, 1, 2, 3 and 5 treat the row position as the stored value. For example, if
        // getScreenScale() returns 2, only the row at position 2 is wrapped and drawn in the
        // active color. This works only if the item order matches the setting's numbering.
        switch (type) {
            case 0:
                // g_nLoadCount is compared directly with the position. A count outside 0..size-1
                // marks no row.
                if (position == CategoryList.g_nLoadCount) {
                    // The item text is placed between a fixed prefix and a fixed suffix. Every
                    // marked row in every type gets the same wrapping.
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
                break;
            case 1:
                if (position == MySettings.get().getScreenScale()) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
                break;
            case 2:
                if (position == MySettings.get().getMediaCodec()) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
                break;
            case 3:
                if (position == MySettings.get().getTimeOut()) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
                break;
            case 4:
                // Each item is tested on its own, so any number of categories can show as hidden.
                // The strike-through bit is set or cleared explicitly because a recycled row may
                // still carry it from an earlier bind.
                if (MySettings.get().isCategoryHide(item)) {
                    holder.title.setTextColor(Color.GRAY);
                    holder.title.getPaint().setFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.title.setTextColor(Color.WHITE);
                    holder.title.getPaint().setFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
                holder.title.getPaint().setAntiAlias(true);
                break;
            case 5:
                if (position == MySettings.get().getChannelListStyle()) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
                break;
            case 6:
                // This is a substring test, not equality. Every item that contains the province
                // text is marked, so more than one row can be active.
                if (item.contains(MySettings.get().getProvince())) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
                break;
            case 7:
                // Each row is compared with a fixed set of labels in order, and the first label
                // that matches picks which boolean setting decides its marking. A row that matches
                // no label gets no text or color change here.
                if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isShowTime()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isShowNetSpeed()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isEyeProtectMode()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isEpg()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isChannelNumHide()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isShiJiListStyle()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isShowEpgList()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isShowback()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                }
                break;
            case 8:
                // A row's text picks which URL setting to look up. indexOf returns -1 when the URL
                // is not in channelUrls, and -1 never equals a position, so then no row is marked.
                // A row containing neither marker is left untouched.
                if (item.contains(unmaskString("").intern())) {
                    if (ChannelPanel.channelUrls.indexOf(MySettings.get().getBackupChannelUrl()) == position) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if (item.contains(unmaskString("").intern())) {
                    if (ChannelPanel.channelUrls.indexOf(MySettings.get().getChannelUrl()) == position) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                }
                break;

            case 9:
                // Works the same way as type 7: a fixed label is matched in order, then one
                // boolean setting decides whether the row is marked.
                if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isQuickExitStyle()) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
                } else if (item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isUseP2P()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
                } else if(item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isUseWebDiy()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
            }
                } else if(item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isRememberPlay()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if(item.equals(unmaskString("").intern())) {
                if (MySettings.get().isRememberURLIndex()) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
            } else if(item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isSwitchChannelInAll()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                } else if(item.equals(unmaskString("").intern())) {
                if (MySettings.get().isReverseSwitchStyle()) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
            } else if(item.equals(unmaskString("").intern())) {
                    if (MySettings.get().isStartAtPowerOn()) {
                        holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                        holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                    }
                }  else if(item.equals(unmaskString("").intern())) {
                if (MySettings.get().isShowSeekBack()) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
            }
                break;

            case 10:
                // Unlike type 8, every row here is checked against the main channel URL. The
                // position of that URL inside altChannelUrls picks the row, and no row is marked
                // when the URL is absent (-1).
                if (ChannelPanel.altChannelUrls.indexOf(MySettings.get().getChannelUrl()) == position) {
                    holder.title.setText(new StringBuilder(unmaskString("").intern()).append(item).append(unmaskString("").intern()).toString());
                    holder.title.setTextColor(ContextCompat.getColor(context, activeColorRes));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
                }
                break;
            default:
                break;
        }

        // Focus handling runs after the marking. In focus area 0 the selected row gets the
        // highlight drawable, and its text returns to the normal color even if it was marked
        // active. Every other row, and every row when focus is elsewhere, gets a transparent
        // background, which clears any highlight left on a recycled view.
        if (ChannelPanel.focusArea == 0) {
            if (ChannelPanel.selectedIndex == position) {
                holder.itemView.setBackground(ContextCompat.getDrawable(context, unmaskInt(-860572720)));
                holder.title.setTextColor(ContextCompat.getColor(context, normalColorRes));
            } else {
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        // A new listener is made on each bind, holding this adapter and the position as it was at
        // bind time. If rows move without a rebind, a click reports that older position.
        holder.itemView.setOnClickListener(new OptionClickListener(this, position));
    }

    /**
     * Only the position is passed on to the listener; itemView is not used here. With no listener
     * set, the click has no effect.
     */
    public void onItemClick(int position, View itemView) {
        if (listener != null) {
            listener.onValueChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return model.items.size();
    }

    // Reverses the per-byte XOR masking of a resource id.
    private static int unmaskInt(int masked) {
        // Third copy of the int helper, with its own key. Resource ids in the outer class are
        // computed here, and the holder's own ids come from the holder's helper.
        int[] bytes = new int[4];
        bytes[3] = (masked >> 24) & 0xFF;
        bytes[2] = (masked >> 16) & 0xFF;
        bytes[1] = (masked >> 8) & 0xFF;
        bytes[0] = masked & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xc2433eb3;
        }
        return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
    }

    /**
     * Chars at positions 0, 1 and 2 of each group of four are XORed with three keys and cut to 16
     * bits. The char at position 3 is inverted. The output has as many chars as the input, so an
     * empty input gives an empty output.
     */
    private static String unmaskString(String obscrated) {
        StringBuilder sb = new StringBuilder();
        char[] chars = obscrated.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x39796));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x5839dec3));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xdb2e891f));
                    break;
                default:
                    sb.append((char) (~chars[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
