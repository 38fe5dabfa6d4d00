package app.channel.ui;

public final class HostIndexListener implements PositionCallback {
    private final ProgramGuide host;

    public HostIndexListener(ProgramGuide host) {
        this.host = host;
    }

    @Override
    public final void onPositionChanged(int newPosition) {
        this.host.selectProgram(newPosition);
    }
}
