/*
 * Click listener that ignores the clicked view and calls ProgramGuide.backToLive.
 */
package app.channel.ui;

import android.view.View;

public final class LiveClickListener implements View.OnClickListener {
    private final ProgramGuide worker;

    public LiveClickListener(ProgramGuide worker) {
        this.worker = worker;
    }

    @Override
    public final void onClick(View view) {
        this.worker.backToLive();
    }
}
