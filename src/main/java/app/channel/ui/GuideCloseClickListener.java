/*
 * Click listener that passes the clicked view on to ProgramGuide.handleClick.
 */
package app.channel.ui;

import android.view.View;

public final class GuideCloseClickListener implements View.OnClickListener {
    private final ProgramGuide handler;

    public GuideCloseClickListener(ProgramGuide handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.handleClick(view);
    }
}
