package app.channel.ui;

import android.widget.PopupWindow;

public final class HostDismissListener implements PopupWindow.OnDismissListener {
    private final PlaybackController host;

    public HostDismissListener(PlaybackController host) {
        this.host = host;
    }

    @Override
    public final void onDismiss() {
        this.host.onPopupDismissed();
    }
}
