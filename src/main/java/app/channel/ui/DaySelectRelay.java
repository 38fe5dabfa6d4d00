/*
 * Forwards each value from the ValueCallback contract to ProgramGuide.selectDay as the chosen day.
 */
package app.channel.ui;

public final class DaySelectRelay implements ValueCallback {
    private final ProgramGuide host;

    public DaySelectRelay(ProgramGuide host) {
        this.host = host;
    }

    @Override
    public final void onValueChanged(int newValue) {
        this.host.selectDay(newValue);
    }
}
