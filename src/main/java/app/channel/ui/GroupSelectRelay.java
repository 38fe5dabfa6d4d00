/*
 * Bridges ValueCallback to ChannelPanel by passing each new value on to selectGroup as the index
 * of the chosen group.
 */
package app.channel.ui;

public final class GroupSelectRelay implements ValueCallback
{
    private final ChannelPanel callback;

    public GroupSelectRelay(ChannelPanel callback)
    { this.callback = callback; }

    @Override
    public final void onValueChanged(int groupIndex)
    { callback.selectGroup(groupIndex); }
}
