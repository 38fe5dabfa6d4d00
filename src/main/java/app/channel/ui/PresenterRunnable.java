package app.channel.ui;

public final class PresenterRunnable implements Runnable {
    private final ChannelPanel presenter;

    public PresenterRunnable(ChannelPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        this.presenter.hideMenu();
    }
}
