package app.channel.ui;

import android.view.View;

public final class WorkerClickListener implements View.OnClickListener {
    private final PlaybackController worker;

    public WorkerClickListener(PlaybackController worker) {
        this.worker = worker;
    }

    @Override
    public final void onClick(View view) {
        this.worker.onButtonClick();
    }
}
