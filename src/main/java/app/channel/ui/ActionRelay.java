package app.channel.ui;

public final class ActionRelay implements ValueCallback
{
    private final PlaybackController presenter;

    public ActionRelay(PlaybackController presenter)
    { this.presenter = presenter; }

    @Override
    public final void onValueChanged(int position)
    { presenter.setSelection(position); }
}
