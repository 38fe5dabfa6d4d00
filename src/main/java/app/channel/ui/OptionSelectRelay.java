package app.channel.ui;

/**
 * Adapts the channel panel to ValueCallback by passing each changed value, unchanged, to its
 * selectOption method.
 */
public final class OptionSelectRelay implements ValueCallback {
    private final ChannelPanel presenter;

    public OptionSelectRelay(ChannelPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onValueChanged(int newValue) {
        this.presenter.selectOption(newValue);
    }
}
