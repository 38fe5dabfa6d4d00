package app.channel.ui;

import android.view.View;

public final class ChannelItemClickListener implements ChannelAdapter.OnItemClickListener {

    private final ChannelManager channelManager;
    private final int position;

    public ChannelItemClickListener(ChannelManager channelManager, int position) {
        this.channelManager = channelManager;
        this.position = position;

    }


    @Override
    public void onItemClick(View itemView, int position) {
        channelManager.onChannelItemClick(this.position, itemView, position);
    }
}
