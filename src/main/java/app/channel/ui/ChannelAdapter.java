/*
 * Binds the channels of one ChannelCategory into single-line list rows, each showing a number, a
 * scrolling name, an optional favorite image and a playing or selected animation. onBindViewHolder
 * fills a row from dataSource.channels and reads static state shared with ChannelManager and
 * CategoryList to decide which row takes focus and which row is the current channel. It then
 * routes the row's focus, click, long-click and key events through the adapter's own handler
 * methods to whichever listener fields are set. ChannelViewHolder sizes its child views from
 * DimensConfig once, when a row is inflated.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.player.R;

import com.airbnb.lottie.LottieAnimationView;
import com.player.views.ScrollTextView;

import app.model.CategoryList;
import app.model.ChannelCategory;
import app.model.ChannelInfo;
import setting.MySettings;

/*****
 * List of channel data single line row Adapter
 *****/

public class ChannelAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemFocusListener {
        void onItemFocus(View item, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View item, int position);
    }

    /**
     * Its boolean result is returned straight back to the platform as the row's key handling
     * result.
     */
    public interface OnItemKeyListener {
        boolean onItemKey(View item, int keyCode, KeyEvent event, int position);
    }

    public Context context;
    public ChannelCategory dataSource;
    /**
     * Listener fields may be left null; each handler below checks before calling, so an unset
     * listener leaves that event unreported.
     */
    public OnItemFocusListener focusListener;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    public OnItemKeyListener keyListener;
    public Drawable placeholderDrawable;

    public ChannelAdapter(Context context, ChannelCategory data) {
        this.context = context;
        dataSource = data;
        // Loaded once here and shared by every favorite row instead of being resolved on each
        // bind.
        placeholderDrawable = context.getResources().getDrawable(R.drawable.placeholder_drawable);
    }

    /**
     * dataSource must be set before the RecyclerView asks for the count, since channels is read
     * directly.
     */
    @Override public int getItemCount() { return dataSource.channels.size(); }

    @Override public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the inflated layout params be built for it.
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(
                R.layout.channel_list_item, parent, false));
    }

    @Override public void
    onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        ChannelInfo ch = dataSource.channels.get(position);

        viewHolder.numberText.setText(ch.id);
        viewHolder.nameText.setText(ch.name);

        // Both branches set visibility because holders are reused, so a row bound earlier as a
        // favorite must be hidden again; GONE also frees its space.
        if(ch.favorite) {
            viewHolder.logoImage.setImageDrawable(placeholderDrawable);
            viewHolder.logoImage.setVisibility(View.VISIBLE);
        } else
            viewHolder.logoImage.setVisibility(View.GONE);


        // With numbers hidden the info container collapses and the current row is marked by
        // selectedAnim; otherwise the number stays and the current row swaps it for playingAnim.
        if(MySettings.get().isChannelNumHide()) {
            viewHolder.infoContainer.setVisibility(View.GONE);

            // Gives focus back to the row matching ChannelManager.focusedPosition as it is
            // rebound, so a refresh keeps the highlighted row.
            if(position == ChannelManager.focusedPosition)
                viewHolder.itemView.requestFocus();

            // A row is current only if the shown category equals CategoryList.g_nCategoryIndex and
            // its position equals g_nChannelIndex; with category 2 shown and channel 5 of category
            // 2 current, only row 5 is marked, and showing category 3 marks none.
            if (ChannelManager.displayedCategoryIndex == CategoryList.g_nCategoryIndex &&
                    CategoryList.g_nChannelIndex == position) {
                viewHolder.selectedAnim.setVisibility(View.VISIBLE);

                // A focused current row takes the selected color; when unfocused it uses the
                // active color so it still stands out.
                if(viewHolder.itemView.isFocused())
                    viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.channel_selected_text_color));
                else
                    viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.channel_text_active_color));
            } else {
                viewHolder.selectedAnim.setVisibility(View.GONE);
                viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.channel_selected_text_color));
            }
        } else {
            viewHolder.selectedAnim.setVisibility(View.GONE);
            // Reset because a recycled holder may have had its number hidden by an earlier bind as
            // the current row.
            viewHolder.numberText.setVisibility(View.VISIBLE);

            if(position == ChannelManager.focusedPosition)
                viewHolder.itemView.requestFocus();

            if (ChannelManager.displayedCategoryIndex == CategoryList.g_nCategoryIndex &&
                    CategoryList.g_nChannelIndex == position) {
                // The number is hidden so playingAnim takes its place in the row.
                viewHolder.numberText.setVisibility(View.GONE);
                viewHolder.playingAnim.setVisibility(View.VISIBLE);

                if(viewHolder.itemView.isFocused())
                    viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.channel_selected_text_color));
                else
                    viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.channel_text_active_color));
            } else {
                viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.channel_selected_text_color));
                viewHolder.playingAnim.setVisibility(View.GONE);
            }
        }

        // Resets the ellipsis for this bind; onFocusChange switches it to marquee while the row is
        // focused.
        viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        // Listeners set here replace those from any earlier bind of the same view; position is
        // captured as of this bind, while the handlers also read getAdapterPosition for the
        // current one.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View itemView, boolean hasFocus) {
                ChannelAdapter.this.onFocusChange(viewHolder, position, itemView, hasFocus);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View itemView) {
                ChannelAdapter.this.onClick(viewHolder, itemView);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return ChannelAdapter.this.onLongClick(viewHolder, v);
            }
        });
        viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return ChannelAdapter.this.onKey(viewHolder, v, keyCode, event);
            }
        });
    }

    /**
     * Gaining focus starts the name marquee and notifies focusListener; losing focus returns to
     * end ellipsis and, for the current row, to the active color.
     */
    public void
    onFocusChange(ChannelViewHolder holder, int position, View itemView, boolean hasFocus) {
        if(hasFocus) {
            holder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            if(focusListener == null)
                return;
            // getAdapterPosition reflects moves since binding, and is RecyclerView.NO_POSITION
            // while the adapter has pending updates.
            focusListener.onItemFocus(holder.itemView, holder.getAdapterPosition());
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.channel_selected_text_color));
        } else {
            holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
            if(ChannelManager.displayedCategoryIndex == CategoryList.g_nCategoryIndex &&
                    CategoryList.g_nChannelIndex == position)
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.channel_text_active_color));
        }
    }

    public void onClick(ChannelViewHolder holder, View itemView) {
        if(clickListener == null)
            return;

        clickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
    }

    /**
     * Returns true even without a listener, so a long press is always reported as consumed.
     */
    public boolean onLongClick(ChannelViewHolder holder, View itemView) {
        if(longClickListener != null)
            longClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
        return true;
    }

    /**
     * Without a listener it returns false, leaving the key to default handling such as focus
     * navigation.
     */
    public boolean onKey(ChannelViewHolder holder, View itemView, int keyCode, KeyEvent event) {
        if(keyListener != null)
            return keyListener.onItemKey(itemView, keyCode, event, holder.getAdapterPosition());
        return false;
    }

    /**
     * Holds a row's child views, looked up once and sized from DimensConfig so every row shares
     * the same geometry.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public ScrollTextView nameText;
        public LottieAnimationView playingAnim;
        public ImageView logoImage;
        public LottieAnimationView selectedAnim;


        public LinearLayout infoContainer;


        public ChannelViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.channel_num);
            nameText = itemView.findViewById(R.id.channel_name);


            // Sizes are given in raw pixels, taken from DimensConfig rather than from the layout
            // file.
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DimensConfig.textSize);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DimensConfig.textSize);


            playingAnim = itemView.findViewById(R.id.playing_anim);
            logoImage = itemView.findViewById(R.id.logo_img);
            selectedAnim = itemView.findViewById(R.id.select_anim);


            infoContainer = itemView.findViewById(R.id.channel_info_container);
            //channel string size
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textSize*4/5);
            // The number text was just set to four fifths of DimensConfig.textSize, so a size of
            // 30 px gives 24 px, while the name keeps the full size.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textSize);

            //playing animation size
            ViewGroup.LayoutParams params = playingAnim.getLayoutParams();
            // Both animations are squares two fifths of infoWidth wide; an infoWidth of 100 gives
            // 40 px, with the int cast dropping any fraction.
            params.width = (int)(DimensConfig.infoWidth*2/5);
            params.height = (int)(DimensConfig.infoWidth*2/5);
            playingAnim.setLayoutParams(params);

            //selected animation size
            ViewGroup.LayoutParams params2 = selectedAnim.getLayoutParams();
            params2.width = (int)(DimensConfig.infoWidth*2/5);
            params2.height = (int)(DimensConfig.infoWidth*2/5);
            selectedAnim.setLayoutParams(params2);

            //logo image size
            ViewGroup.LayoutParams params3 = logoImage.getLayoutParams();
            // The logo is a square a quarter of infoWidth, so an infoWidth of 100 gives 25 px.
            params3.width = (int)(DimensConfig.infoWidth/4);
            params3.height = (int)(DimensConfig.infoWidth/4);
            logoImage.setLayoutParams(params3);

            //channel info layout size
            ViewGroup.LayoutParams params4 = infoContainer.getLayoutParams();
            // Five fifths leaves the container exactly infoWidth wide.
            params4.width = (int)(DimensConfig.infoWidth*5/5);
            infoContainer.setLayoutParams(params4);


            //channel number width calculate
            float getWidth = numberText.getPaint().measureText(decodeText("").intern());
            // The measured text width, truncated to whole pixels, becomes the fixed width of the
            // number column; every row measures the same text with the same paint, so the columns
            // line up.
            int widthByte = (int) getWidth;

            ViewGroup.LayoutParams params5 = numberText.getLayoutParams();
            params5.width = widthByte;
            numberText.setLayoutParams(params5);




            //channel item layout height
            ViewGroup.LayoutParams params6 = itemView.getLayoutParams();
            // The row height comes from DimensConfig.itemHeight and overrides whatever the layout
            // file declared.
            params6.height = (int)(DimensConfig.itemHeight);
            itemView.setLayoutParams(params6);

        }

        // restores text kept in scrambled form
        private static String decodeText(String encoded) {
            StringBuilder builder = new StringBuilder();
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each character is changed by its index mod 4: the first three positions are
                // XORed with a fixed constant and cast back to a 16-bit char, and every fourth is
                // bitwise complemented, so the output has the same length as the input.
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x2e20f));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x56ccebe7));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0xe293f02c));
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
