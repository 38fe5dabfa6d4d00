package app.channel.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Map;

import app.model.CategoryList;
import app.search.NetUtil;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Popup dismiss listener that resets the channel panel; also holds small static helpers.
 */
public final class PopupDismissHandler implements PopupWindow.OnDismissListener {

    public static int popupDismissCount = 0;

    private final ChannelPanel callback;

    public PopupDismissHandler(ChannelPanel callback) { this.callback = callback; }

    /** Decodes a char sub-range from a short[] by XOR-ing with key. */
    public static String decodeChars(short[] codes, int offset, int len, int xorKey) {
        char[] chars = new char[len];
        for (int k = 0; k < len; k++) {
            chars[k] = (char) (codes[offset + k] ^ xorKey);
        }
        return new String(chars);
    }

    /** Converts a string to a long via NetUtil. */
    public static long parseLongValue(Object raw) {
        return NetUtil.toLong((String) raw);
    }

    /** Returns a fixed constant. */
    public static int getMagicNumber() {
        return 8650;
    }

    /** Returns the appointment setting with the given index. */
    public static int getAppointmentOf(Object settings, int settingTid) {
        return ((MySettings) settings).getAppointment(settingTid);
    }

    /** Calls PopupWindow.setBackgroundDrawable with a Drawable object. */
    public static void setPopupBackground(Object popup, Object drawable) {
        ((PopupWindow) popup).setBackgroundDrawable((Drawable) drawable);
    }

    public static void dismissTarget(Object target) {
        ((DismissTarget) target).dismiss();
    }

    public static void releasePlayer(Object player) {
        ((IMediaPlayer) player).release();
    }

    public static CharSequence getTextOf(Object view) {
        return ((TextView) view).getText();
    }

    public static void setLayoutMargins(Object layoutParams, int l, int t, int r, int b) {
        ((FrameLayout.LayoutParams) layoutParams).setMargins(l, t, r, b);
    }

    public static boolean isNotANumber(double v) {
        return Double.isNaN(v);
    }

    public static Map getItemMap(Object o, int i) {
        return ((CategoryList) o).locateChannel(i);
    }

    public static boolean isViewFocusable(Object view) {
        return ((View) view).isFocusable();
    }

    public static boolean isP2PEnabled(Object settings) {
        return ((MySettings) settings).isUseP2P();
    }

    @Override
    public final void onDismiss() { callback.resetState(); }
}
