package app.channel.ui;

import android.view.View;

/**
 * What the player asks of the channel list popup; ChannelManager is the popup.
 */
public abstract class ChannelPresenter {
    // Hands a seek of the replay controls on
    public interface ProgressListener {
        void onSeek(int current, int duration);
    }

    public abstract void showList();

    public abstract void onItemFocus(View view, int position);

    // Shows the channels of another category
    public abstract void setIndex(int index);
}
