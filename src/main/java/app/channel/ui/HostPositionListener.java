package app.channel.ui;

public final class HostPositionListener implements ValueCallback {
    private final PlaybackController host;

    public HostPositionListener(PlaybackController host) {
        this.host = host;
    }

    @Override
    public final void onValueChanged(int newValue) {
        this.host.onValueChanged(newValue);
    }
}
