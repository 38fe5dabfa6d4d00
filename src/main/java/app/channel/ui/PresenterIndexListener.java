package app.channel.ui;

public final class PresenterIndexListener implements ValueCallback {
    private final ChannelPanel presenter;

    public PresenterIndexListener(ChannelPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onValueChanged(int newValue) {
        this.presenter.selectChannel(newValue);
    }
}
