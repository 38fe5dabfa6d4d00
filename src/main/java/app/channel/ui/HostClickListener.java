package app.channel.ui;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {
    private final ProgramGuide handler;

    public HostClickListener(ProgramGuide handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.handleClick(view);
    }
}
