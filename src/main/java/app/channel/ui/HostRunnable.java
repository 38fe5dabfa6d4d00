package app.channel.ui;

public final class HostRunnable implements Runnable {
    private final ProgramGuide host;

    public HostRunnable(ProgramGuide host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.hide();
    }
}
