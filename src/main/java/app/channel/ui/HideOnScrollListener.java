/*
 * Calls ChannelPanel.scheduleHide on every scroll-state change of the list, whether scrolling
 * starts, settles or stops.
 */
package app.channel.ui;

import androidx.recyclerview.widget.RecyclerView;

public class HideOnScrollListener extends RecyclerView.OnScrollListener {
    public final ChannelPanel owner;

    public HideOnScrollListener(ChannelPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.owner.scheduleHide();
    }
}
