package app.channel.ui;

public final class HostIndexListener implements PositionCallback {
    private final PlaybackController host;

    public HostIndexListener(PlaybackController host) {
        this.host = host;
    }

    @Override
    public final void onPositionChanged(int newPosition) {
        this.host.onPositionChanged(newPosition);
    }
}
