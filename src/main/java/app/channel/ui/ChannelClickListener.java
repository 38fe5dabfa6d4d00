/*
 * Callback contract reporting the position of the channel that has received focus.
 */
package app.channel.ui;

public interface ChannelClickListener {
    void onChannelFocused(int position);
}
