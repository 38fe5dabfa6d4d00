package app.channel.ui;

/**
 * Runnable that asks the playback controller to refresh.
 */
public final class TaskRunnable implements Runnable {

    private final PlaybackController presenter;

    public TaskRunnable(PlaybackController presenter) { this.presenter = presenter; }

    @Override
    public final void run() { presenter.refresh(); }
}
