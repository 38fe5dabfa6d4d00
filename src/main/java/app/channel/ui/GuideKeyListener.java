/*
 * Key listener that passes every key event to ProgramGuide.handleKey and returns its result, so
 * the guide decides whether the event is consumed.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class GuideKeyListener implements View.OnKeyListener
{
    private final ProgramGuide presenter;

    public GuideKeyListener(ProgramGuide presenter)
    { this.presenter = presenter; }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    { return presenter.handleKey(view, keyCode, event); }
}
