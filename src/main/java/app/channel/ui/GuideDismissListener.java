/*
 * Calls ProgramGuide.onPopupDismissed each time the PopupWindow this is registered on is
 * dismissed.
 */
package app.channel.ui;

import android.widget.PopupWindow;

public final class GuideDismissListener implements PopupWindow.OnDismissListener {
    private final ProgramGuide host;

    public GuideDismissListener(ProgramGuide host) {
        this.host = host;
    }

    @Override
    public final void onDismiss() {
        this.host.onPopupDismissed();
    }
}
