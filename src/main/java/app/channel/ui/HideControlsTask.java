/*
 * Runnable that PlayerController.show posts with a five-second delay. Running it calls hide on the
 * replay controls.
 */
package app.channel.ui;

public final class HideControlsTask implements Runnable {
    private final PlayerController controls;

    public HideControlsTask(PlayerController controls) {
        this.controls = controls;
    }

    @Override
    public final void run() {
        this.controls.hide();
    }
}
