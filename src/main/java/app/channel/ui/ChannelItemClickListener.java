/*
 * Forwards a row click from a ChannelAdapter to ChannelManager.onChannelItemClick, adding the
 * category index fixed at construction, so one manager can serve the lists of several categories.
 */
package app.channel.ui;

import android.view.View;

public final class ChannelItemClickListener implements ChannelAdapter.OnItemClickListener {

    private final ChannelManager channelManager;
    private final int categoryIndex;

    public ChannelItemClickListener(ChannelManager channelManager, int categoryIndex) {
        this.channelManager = channelManager;
        this.categoryIndex = categoryIndex;

    }


    @Override
    public void onItemClick(View itemView, int position) {
        channelManager.onChannelItemClick(categoryIndex, itemView, position);
    }
}
