package app.channel.ui;

/**
 * Runnable that asks the programme guide to refresh.
 */
public final class GuideRefreshTask implements Runnable {

    private final ProgramGuide presenter;

    public GuideRefreshTask(ProgramGuide presenter) { this.presenter = presenter; }

    @Override
    public final void run() { presenter.refresh(); }
}
