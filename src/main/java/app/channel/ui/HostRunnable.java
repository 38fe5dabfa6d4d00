package app.channel.ui;

public final class HostRunnable implements Runnable {
    private final PlaybackController host;

    public HostRunnable(PlaybackController host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.runScheduled();
    }
}
