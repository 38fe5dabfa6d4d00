package app.channel.ui;

import androidx.recyclerview.widget.RecyclerView;

public class PresenterAdapter extends RecyclerView.OnScrollListener {
    public final ChannelPanel owner;

    public PresenterAdapter(ChannelPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView holder, int position) {
        this.owner.scheduleHide();
    }
}
