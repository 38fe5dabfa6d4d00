package app.channel.ui;

public final class PresenterActionRelay implements PositionCallback
{
    private final ProgramGuide presenter;

    public PresenterActionRelay(ProgramGuide presenter)
    { this.presenter = presenter; }

    @Override
    public final void onPositionChanged(int positionMs)
    { presenter.seekTo(positionMs); }
}
