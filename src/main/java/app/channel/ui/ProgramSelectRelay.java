/*
 * Adapts a position callback so that each new position becomes the guide's selected programme.
 */
package app.channel.ui;

public final class ProgramSelectRelay implements PositionCallback {
    private final ProgramGuide host;

    public ProgramSelectRelay(ProgramGuide host) {
        this.host = host;
    }

    @Override
    public final void onPositionChanged(int newPosition) {
        this.host.selectProgram(newPosition);
    }
}
