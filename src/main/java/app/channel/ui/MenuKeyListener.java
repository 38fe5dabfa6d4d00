/*
 * Sends every key event on its view to ChannelPanel.handleKey and returns that result, which tells
 * Android whether the event was consumed.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class MenuKeyListener implements View.OnKeyListener {
    private final ChannelPanel presenter;

    public MenuKeyListener(ChannelPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return this.presenter.handleKey(view, keyCode, keyEvent);
    }
}
