package app.channel.ui;

import android.widget.PopupWindow;

public final class HostDismissListener implements PopupWindow.OnDismissListener {
    private final ProgramGuide host;

    public HostDismissListener(ProgramGuide host) {
        this.host = host;
    }

    @Override
    public final void onDismiss() {
        this.host.onPopupDismissed();
    }
}
