/*
 * Shows a popup listing the channels of one category of PlayerActivity.currentList, and lets the
 * remote move between categories. showList positions the popup on the category and channel stored
 * in CategoryList. setIndex builds a new adapter for a category and wires focus, click and key
 * relays back into this object. showList, focus, clicks, key-downs and category changes all
 * restart a ten-second timer that dismisses the popup. The focused position and displayed category
 * are static, so every instance shares them.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.model.CategoryList;
import com.player.R;
import com.player.activity.PlayerActivity;
import com.player.views.RVListView;

/**
 * The channel list popup: the channels of one category; a click plays one, left and right change the category.
 */
public class ChannelManager extends ChannelPresenter {
    /**
     * The channel row to scroll to when an adapter is built. It is reset to 0 on a category change
     * and updated on each focus.
     */
    public static int focusedPosition;
    /**
     * Index into PlayerActivity.currentList of the category on screen. The wrap-around arithmetic
     * of the next and previous methods starts from it.
     */
    public static int displayedCategoryIndex;

    public final Context context;
    public final Handler handler = new Handler();
    public final View contentView;
    public final RVListView list;
    public final TextView categoryText;
    public ChannelAdapter adapter;
    public PopupWindow popup;
    /**
     * Kept as one instance so that removeCallbacks in scheduleHide can cancel the pending
     * dismissal.
     */
    public final Runnable hideTask = this::hide;

    public ChannelManager(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.channel_popup, null);
        list = contentView.findViewById(R.id.channel_list);
        categoryText = contentView.findViewById(R.id.channel_category);
        contentView.findViewById(R.id.channel_next).setOnClickListener(new NextCategoryClickListener(this));
        contentView.findViewById(R.id.channel_prev).setOnClickListener(new PreviousCategoryClickListener(this));
    }

    @Override
    public void showList() {
        CategoryList channels = PlayerActivity.currentList;
        // Returning here leaves the popup as it was and schedules no hide timer.
        if (channels == null || channels.isEmpty()) {
            PlayerActivity.instance.showStatus("No channel list: the channel popup needs one");
            return;
        }
        focusedPosition = CategoryList.g_nChannelIndex;
        // Clamping to size - 1 keeps get(index) in range when the stored category is past the end:
        // with stored index 7 and 5 categories, category 4 is shown.
        setIndex(Math.min(CategoryList.g_nCategoryIndex, channels.size() - 1));
        // The popup is built once and reused. Making it focusable lets it take the remote's key
        // events.
        if (popup == null) {
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setFocusable(true);
        }
        popup.showAtLocation(contentView, Gravity.START, 0, 0);
        scheduleHide();
    }

    @Override
    public void setIndex(int index) {
        displayedCategoryIndex = index;
        // Each category gets a fresh adapter. The click relay captures this index, so a click
        // reports the category it was made in.
        adapter = new ChannelAdapter(context, PlayerActivity.currentList.get(index));
        adapter.focusListener = new ItemFocusRelay(this);
        adapter.clickListener = new ChannelItemClickListener(this, index);
        adapter.keyListener = new KeyEventForwarder(this);
        list.setAdapter(adapter);
        // Scrolling after setAdapter moves to focusedPosition within the new category's rows.
        list.scrollToItem(focusedPosition);
        categoryText.setText(PlayerActivity.currentList.get(index).id);
    }

    @Override
    public void onItemFocus(View view, int position) {
        focusedPosition = position;
        scheduleHide();
    }

    public void onChannelItemClick(int categoryIndex, View view, int position) {
        ProgramGuide.callback.onChannelSelected(categoryIndex, position);
        // ChannelRefresher is posted to the handler, so it runs after this click handling returns.
        handler.post(new ChannelRefresher(this));
        scheduleHide();
    }

    public boolean onItemKey(View view, int keyCode, KeyEvent event, int position) {
        // Only key-down is handled. Other actions return false so the event passes on, and they
        // don't restart the timer.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        scheduleHide();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            showPreviousCategory(view);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            showNextCategory(view);
            return true;
        }
        // Other keys, including the select key, are left for the list to handle.
        return false;
    }

    // The next category
    public void showNextCategory(View view) {
        focusedPosition = 0;
        // Wraps past the last category: with 5 categories, index 4 becomes (4 + 1) % 5 = 0.
        setIndex((displayedCategoryIndex + 1) % PlayerActivity.currentList.size());
        scheduleHide();
    }

    // The category before
    public void showPreviousCategory(View view) {
        focusedPosition = 0;
        int count = PlayerActivity.currentList.size();
        // Adding count before subtracting keeps the value non-negative: index 0 becomes (0 + 5 -
        // 1) % 5 = 4.
        setIndex((displayedCategoryIndex + count - 1) % count);
        scheduleHide();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scheduleHide() {
        // Removing first leaves only one pending dismissal, so the ten seconds count from the
        // latest call.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 10000);
    }

    public void hide() {
        // Covers hide running before showList has created the popup, or after the popup was
        // already dismissed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
