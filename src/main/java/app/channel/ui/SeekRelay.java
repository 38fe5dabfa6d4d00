/*
 * Passes each position reported to it, in milliseconds, to the guide's seekTo, which seeks the
 * active player.
 */
package app.channel.ui;

public final class SeekRelay implements PositionCallback
{
    private final ProgramGuide presenter;

    public SeekRelay(ProgramGuide presenter)
    { this.presenter = presenter; }

    @Override
    public final void onPositionChanged(int positionMs)
    { presenter.seekTo(positionMs); }
}
