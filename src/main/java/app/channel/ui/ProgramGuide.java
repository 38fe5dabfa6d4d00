/*
 * Builds a full-screen popup with four list columns (categories, the channels of one category,
 * days, and the programmes of one channel) and keeps the selection in static fields. showPanel
 * seeds the selection from CategoryList's current indices, rebuilds the category adapter and,
 * through showCategory and showChannel, the channel and programme adapters, then shows the popup.
 * A selection in one column rebuilds only the columns to its right. D-pad keys move focus between
 * columns through mode and step the focused selection. Key presses and most selections restart a
 * ten-second hide timer, which dismissal cancels.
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

import app.model.CategoryList;
import app.model.ChannelInfo;
import com.player.R;
import com.player.activity.PlayerActivity;
import com.player.views.RVListView;

/**
 * The programme guide: categories, their channels, the days and the programmes of a day.
 */
public class ProgramGuide implements ChannelClickListener {
    // The focused column: 0 categories, 1 channels, 2 days, 3 programmes
    public static int mode = 1;
    /**
     * Index into PlayerActivity.currentList; showPanel clamps it to the last category of the list.
     */
    public static int selectedCategory;
    /**
     * Index into the shown category's channels; nothing here range-checks it, and showChannel
     * falls back to an empty channel when it is too large.
     */
    public static int selectedChannel;
    // 0 to 5 the days before, 6 today, 7 and on the days after
    public static int selectedDay = 6;
    /**
     * Index within the selected day's programmes; it is reset to 0 whenever the panel opens or the
     * day changes.
     */
    public static int selectedProgram;
    // The programme that was last replayed
    public static int lastDay = -1;
    public static int lastProgram = -1;
    public static PlayerActivity.PlayerCallback callback;

    /**
     * Set by the caller before showPanel when a key opened the guide, so the content view takes
     * focus and receives the D-pad keys; onPopupDismissed clears it.
     */
    public boolean keyTriggered;
    public final Context context;
    public final Handler handler = new Handler();
    public final View contentView;
    public final RVListView categoryList;
    public final RVListView channelList;
    public final RVListView dayList;
    public final RVListView programList;
    public final WeekDayAdapter dayAdapter;
    public ChoiceAdapter choiceAdapter;
    public ChannelListAdapter channelAdapter;
    public AppointmentAdapter programAdapter;
    public PopupWindow popup;
    public Runnable hideTask;

    public ProgramGuide(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.guide_panel, null);
        categoryList = contentView.findViewById(R.id.guide_categories);
        channelList = contentView.findViewById(R.id.guide_channels);
        dayList = contentView.findViewById(R.id.guide_days);
        programList = contentView.findViewById(R.id.guide_programs);
        dayAdapter = new WeekDayAdapter(context);
        // Days do not depend on the channel list, so their adapter is built once here, while
        // categories, channels and programmes are rebuilt as the selection changes.
        dayAdapter.listener = new DaySelectRelay(this);
        dayList.setAdapter(dayAdapter);
        contentView.setOnKeyListener(new GuideKeyListener(this));
        contentView.setOnClickListener(new GuideCloseClickListener(this));
        contentView.findViewById(R.id.guide_live).setOnClickListener(new LiveClickListener(this));
    }

    public void showPanel() {
        CategoryList list = PlayerActivity.currentList;
        if (list == null || list.isEmpty()) {
            PlayerActivity.instance.showStatus("No channel list: the guide needs one");
            return;
        }
        // A saved category index can exceed a reloaded, shorter list: index 7 with 5 categories
        // becomes 4. The channel index is not clamped; showChannel copes with it.
        selectedCategory = Math.min(CategoryList.g_nCategoryIndex, list.size() - 1);
        selectedChannel = CategoryList.g_nChannelIndex;
        selectedDay = 6;
        selectedProgram = 0;
        mode = 1;
        choiceAdapter = new ChoiceAdapter(context, list);
        choiceAdapter.listener = new CategorySelectRelay(this);
        categoryList.setAdapter(choiceAdapter);
        showCategory();
        // The popup is created once and reused, so the dismiss listener is registered once and
        // later calls only refill the adapters.
        if (popup == null) {
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setFocusable(true);
            popup.setOnDismissListener(new GuideDismissListener(this));
        }
        popup.showAtLocation(contentView, Gravity.START, 0, 0);
        if (keyTriggered) {
            contentView.requestFocus();
        }
        scheduleHide();
    }

    // Lists the channels of the selected category and the programmes of the selected channel
    private void showCategory() {
        // Requires selectedCategory to lie within currentList; showPanel clamps it and move only
        // steps inside the adapter's count.
        channelAdapter = new ChannelListAdapter(context, PlayerActivity.currentList.get(selectedCategory));
        channelAdapter.listener = this;
        channelList.setAdapter(channelAdapter);
        showChannel();
    }

    private void showChannel() {
        // For example, a remembered channel 12 in a category of 10 channels gives an empty
        // programme column instead of an IndexOutOfBoundsException.
        ChannelInfo channel = selectedChannel < channelAdapter.source.channels.size()
                ? channelAdapter.source.channels.get(selectedChannel) : new ChannelInfo();
        programAdapter = new AppointmentAdapter(context, channel);
        programList.setAdapter(programAdapter);
    }

    public void scheduleHide() {
        // Created lazily and then reused, so removeCallbacks finds the instance that was posted
        // and at most one hide is pending.
        if (hideTask == null) {
            hideTask = new GuideHideTask(this);
        }
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 10000);
    }

    // A category was chosen
    public void selectCategory(int position) {
        mode = 0;
        selectedCategory = position;
        // The old channel index belongs to the previous category, so the channel column starts
        // again at its first entry.
        selectedChannel = 0;
        choiceAdapter.notifyDataSetChanged();
        showCategory();
        scheduleHide();
    }

    // A day was chosen
    public void selectDay(int day) {
        mode = 2;
        selectedDay = day;
        selectedProgram = 0;
        refresh();
        scheduleHide();
    }

    // A channel was held: its programmes show without playing it
    @Override
    public void onChannelFocused(int position) {
        mode = 1;
        selectedChannel = position;
        channelAdapter.notifyDataSetChanged();
        showChannel();
        scheduleHide();
    }

    public void selectProgram(int position) {
        selectedProgram = position;
        programList.scrollToItem(position);
    }

    public void seekTo(int positionMs) {
        PlayerActivity.instance.seek(positionMs, 0);
    }

    public void refresh() {
        for (RVListView list : new RVListView[]{categoryList, channelList, dayList, programList}) {
            if (list.getAdapter() != null) {
                list.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void handleClick(View view) {
        popup.dismiss();
    }

    // Back to the live channel
    public void backToLive() {
        // Plays the channel named by CategoryList's current indices, which ProgramGuide itself
        // only reads, and then closes the panel.
        callback.playChannel(CategoryList.g_nCategoryIndex, CategoryList.g_nChannelIndex);
        popup.dismiss();
    }

    public void hide() {
        // Checked because the hide task can still run after the user has already closed the panel.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void onPopupDismissed() {
        // Cancels the pending hide; the next showPanel decides focus afresh from keyTriggered.
        handler.removeCallbacks(hideTask);
        keyTriggered = false;
    }

    public boolean handleKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events count. Before showPanel has built a programme adapter, keys pass
        // through, because the Enter branch reads that adapter.
        if (event.getAction() != KeyEvent.ACTION_DOWN || programAdapter == null) {
            return false;
        }
        scheduleHide();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Focus moves one column and stops at the ends: 0 for categories and 3 for
                // programmes.
                mode = Math.max(0, mode - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mode = Math.min(3, mode + 1);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                move(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                // The selection methods that move calls redraw what they change, so the shared
                // refresh below is skipped.
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mode == 1) {
                    ChannelListAdapter.onChannelClick(selectedChannel, view);
                } else if (mode == 3 && selectedProgram < programAdapter.getItemCount()) {
                    programAdapter.handleItemClick(selectedProgram,
                            programAdapter.dataSource.schedule.get(selectedDay).getCurrentIndex(), view);
                }
                break;
            default:
                // Unhandled keys return false, so the popup or the activity can still act on them,
                // for example on Back.
                return false;
        }
        refresh();
        return true;
    }

    // Moves the selection of the focused column
    private void move(int step) {
        if (mode == 0) {
            int position = selectedCategory + step;
            // A step past either end is ignored, so selections never wrap.
            if (position >= 0 && position < choiceAdapter.getItemCount()) {
                selectCategory(position);
            }
        } else if (mode == 1) {
            int position = selectedChannel + step;
            if (position >= 0 && position < channelAdapter.getItemCount()) {
                onChannelFocused(position);
            }
        } else if (mode == 2) {
            int day = selectedDay + step;
            if (day >= 0 && day < dayAdapter.getItemCount()) {
                selectDay(day);
            }
        } else {
            int position = selectedProgram + step;
            if (position >= 0 && position < programAdapter.getItemCount()) {
                selectProgram(position);
                // selectProgram only scrolls the list, so the highlight needs this redraw.
                refresh();
            }
        }
    }
}
