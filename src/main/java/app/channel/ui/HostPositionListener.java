package app.channel.ui;

public final class HostPositionListener implements ValueCallback {
    private final ProgramGuide host;

    public HostPositionListener(ProgramGuide host) {
        this.host = host;
    }

    @Override
    public final void onValueChanged(int newValue) {
        this.host.selectDay(newValue);
    }
}
