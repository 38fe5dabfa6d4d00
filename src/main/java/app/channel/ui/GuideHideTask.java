/*
 * Runnable that calls ProgramGuide.hide, for posting to a handler.
 */
package app.channel.ui;

public final class GuideHideTask implements Runnable {
    private final ProgramGuide host;

    public GuideHideTask(ProgramGuide host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.hide();
    }
}
