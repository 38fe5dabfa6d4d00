package app.channel.ui;

public final class CallbackRelay implements ValueCallback
{
    private final ChannelPanel callback;

    public CallbackRelay(ChannelPanel callback)
    { this.callback = callback; }

    @Override
    public final void onValueChanged(int groupIndex)
    { callback.selectGroup(groupIndex); }
}
