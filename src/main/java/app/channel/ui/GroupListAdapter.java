/*
 * RecyclerView adapter that shows the title of each ItemGroup in an ItemList and reports clicks as
 * a position through a ValueCallback. Row colours and backgrounds depend on two statics of
 * ChannelPanel: focusArea chooses between highlighting the selected row's background (value 1) and
 * tinting its text, and groupIndex marks the selected row. Each view holder sizes its row and text
 * from Dimens. Every resource id passes through a byte-masking helper before use.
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

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemCount and onBindViewHolder read this list by position, so it must be non-null once
     * the adapter is attached.
     */
    public ItemList data;
    public Context context;
    /**
     * May stay null, in which case onItemClick ignores the click.
     */
    public  ValueCallback listener;

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public GroupViewHolder(View itemView) {
            super(itemView);
            // The unmasked value is used as the view id of the title TextView in the row layout.
            title = itemView.findViewById(unmaskInt(-1712396376));
            // COMPLEX_UNIT_PX makes Dimens.textSize a raw pixel count rather than a scaled size.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
            // The layout params are non-null here because onCreateViewHolder inflates the row
            // against its parent. Overriding the height fixes every row to Dimens.itemHeight.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = Dimens.itemHeight;
            itemView.setLayoutParams(params);
        }

        // Reverses the per-byte XOR masking of a resource id.
        private static int unmaskInt(int masked) {
            int[] bytes = new int[4];
            bytes[3] = (masked >> 24) & 0xFF;
            bytes[2] = (masked >> 16) & 0xFF;
            bytes[1] = (masked >> 8) & 0xFF;
            bytes[0] = masked & 0xFF;
            // Each byte is already masked to 0..255, but XOR with the full int can set higher
            // bits. The & 0xff on repacking drops them, so only the key's low byte matters.
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0xf5ff22e6;
            }
            return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
        }

        private static String unmaskString(String obscrated) {
            StringBuilder sb = new StringBuilder();
            char[] chars = obscrated.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The key is XORed as an int before the char cast, which keeps only the low 16
                // bits. Index 4 gives 4 % 4 = 0 and uses the case 0 key.
                switch (i % 4) {
                    case 0:
                        sb.append((char) (chars[i] ^ 0x3856c));
                        break;
                    case 1:
                        sb.append((char) (chars[i] ^ 0x5837a4c6));
                        break;
                    case 2:
                        sb.append((char) (chars[i] ^ 0xd93e9bdd));
                        break;
                    default:
                        sb.append((char) (~chars[i]));
                        break;
                }
            }
            return sb.toString();
        }
    }

    public GroupListAdapter(Context context, ItemList data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, inflate returns the row itself with layout params derived from
        // the parent, and the RecyclerView adds the row later.
        return new GroupViewHolder(LayoutInflater.from(context).inflate(unmaskInt(259747931), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, final int position) {
        GroupViewHolder holder = (GroupViewHolder) hold;
        // position runs from 0 to data.size() - 1, the range that getItemCount reports.
        ItemGroup group = data.get(position);
        holder.title.setText(group.title);

        // With focusArea 1, the selected row gets a background drawable and all rows share one
        // text colour. Otherwise all backgrounds are cleared and the selected row differs only by
        // its text colour.
        if (ChannelPanel.focusArea == 1) {
            holder.title.setTextColor(ContextCompat.getColor(context, unmaskInt(259354683)));
            if (ChannelPanel.groupIndex == position) {
                holder.itemView.setBackground(ContextCompat.getDrawable(context, unmaskInt(259485715)));
            } else {
                // Rows are recycled, so the background is reset explicitly. Otherwise a reused
                // view could keep the highlight of the row it showed before.
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (ChannelPanel.groupIndex == position) {
                holder.title.setTextColor(ContextCompat.getColor(context, unmaskInt(259354651)));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, unmaskInt(259354683)));
            }
        }
        // A new listener on each bind ties the click to the position this row now shows.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    /**
     * Reports the clicked position to listener. With no listener set, the click has no effect.
     */
    public void onItemClick(int position, View itemView) {
        if (listener != null) {
            listener.onValueChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Reverses the per-byte XOR masking of a resource id.
    private static int unmaskInt(int masked) {
        int[] bytes = new int[4];
        bytes[3] = (masked >> 24) & 0xFF;
        bytes[2] = (masked >> 16) & 0xFF;
        bytes[1] = (masked >> 8) & 0xFF;
        bytes[0] = masked & 0xFF;
        // Same scheme as the holder's helper but with this class's own key. Because each result is
        // masked with 0xff, only the key's low byte changes the output.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xba2c7370;
        }
        return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
    }

    private static String unmaskString(String obscrated) {
        StringBuilder sb = new StringBuilder();
        char[] chars = obscrated.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Per-position keys picked by i % 4, as in the holder's helper, with different
            // constants. Every fourth character (index 3, 7, ...) is inverted.
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x47bc4));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x588d9232));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xec25efdd));
                    break;
                default:
                    sb.append((char) (~chars[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
