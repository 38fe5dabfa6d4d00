package app.channel.ui;

public final class PresenterActionRelay implements PositionCallback
{
    private final PlaybackController presenter;

    public PresenterActionRelay(PlaybackController presenter)
    { this.presenter = presenter; }

    @Override
    public final void onPositionChanged(int positionMs)
    { presenter.seekTo(positionMs); }
}
