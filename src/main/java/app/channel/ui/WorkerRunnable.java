package app.channel.ui;

public final class WorkerRunnable implements Runnable {
    private final PlayerController worker;

    public WorkerRunnable(PlayerController worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        this.worker.hidePopup();
    }
}
