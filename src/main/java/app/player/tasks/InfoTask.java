/*
 * A Runnable that PlayerEventDispatcher.onInfo posts to the main looper. When it runs, it writes a
 * debug log line built from the info listener's name and the tag, but only if the session has such
 * a listener. The class also carries static helpers that take Object arguments, cast them to a
 * concrete settings, view, player or activity type and make a single call; a wrong type throws
 * ClassCastException.
 */
package app.player.tasks;

import androidx.appcompat.app.AppCompatActivity;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.player.views.RVListView;
import com.player.views.media.IjkVideoView;

import app.util.AppHelper;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import player.listener.Entry;
import player.listener.EventSink;
import player.listener.PlayerSession;

public class InfoTask implements Runnable {
    public static int value = -1578;
    public final PlayerEventDispatcher dispatcher;
    public final String tag;
    public final long startTime;
    public final long position;

    public InfoTask(PlayerEventDispatcher dispatcher, String tag, long startTime, long position) {
        this.dispatcher = dispatcher;
        this.tag = tag;
        this.startTime = startTime;
        this.position = position;
    }

    /**
     * Throws ClassCastException unless settings is a MySettings.
     */
    public static void saveCategoryIndex(Object settings, int index) {
        ((MySettings) settings).saveCategoryIndex(index);
    }

    public static void setVisibility(Object view, int visibility) {
        ((TextView) view).setVisibility(visibility);
    }

    public static StringBuilder append(Object builder, Object text) {
        // A null text passes the cast, and StringBuilder then appends the four characters null.
        return ((StringBuilder) builder).append((String) text);
    }

    // XORs each element of the given slice with the key and returns the resulting characters.
    public static String decodeChars(short[] data, int offset, int length, int key) {
        // offset plus length must not exceed data.length. For example, data {0x49, 0x48} with
        // offset 0, length 2 and key 1 gives 0x48 and 0x49, the string HI; the char cast keeps 16
        // bits of each XOR.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String transform(Object text) {
        // Prefixes the text with the app's label and a colon: a label Player and the text ready
        // give Player: ready.
        return AppHelper.INSTANCE.withAppName((String) text);
    }

    public static String getLabel(Object entry) {
        return ((Entry) entry).getLabel();
    }

    public static ViewGroup.LayoutParams getLayoutParams(Object imageView) {
        return ((ImageView) imageView).getLayoutParams();
    }

    public static void setDisplay(Object player, Object holder) {
        ((IMediaPlayer) player).setDisplay((SurfaceHolder) holder);
    }

    public static int number() {
        return 6682;
    }

    public static void setKeepScreenOn(Object layout, boolean keepOn) {
        ((FrameLayout) layout).setKeepScreenOn(keepOn);
    }

    public static void setOnCompletionListener(Object videoView, Object listener) {
        ((IjkVideoView) videoView).setOnCompletionListener((IMediaPlayer.OnCompletionListener) listener);
    }

    /**
     * Both arguments are cast to View before the listener gets them; nulls pass the casts
     * unchanged.
     */
    public static void notifyViewChange(Object listener, Object first, Object second) {
        ((RVListView.ViewChangeListener) listener).onViewChanged((View) first, (View) second);
    }

    public static void setContentView(Object activity, int layoutId) {
        ((AppCompatActivity) activity).setContentView(layoutId);
    }

    @Override
    public void run() {
        // The dispatcher's session must be a PlayerSession; a missing info listener means nothing
        // is logged.
        PlayerSession.InfoListener infoListener = ((PlayerSession) dispatcher.session).infoListener;
        if (infoListener != null) {
            EventSink sink = (EventSink) infoListener;
            // The line joins fixed pieces with the listener's name and the tag, in that order.
            String message = new StringBuilder().append(unmaskString("").intern()).append(sink.getName()).append(unmaskString("").intern()).append(tag).append(unmaskString("").intern()).toString();
            Log.d(unmaskString("").intern(), message);
        }
    }

    private static int unmaskInt(int n) {
        int[] arr = new int[4];
        arr[3] = (n >> 24) & 255;
        arr[2] = (n >> 16) & 255;
        arr[1] = (n >> 8) & 255;
        arr[0] = (n >> 0) & 255;
        for (int i = 0; i < arr.length; i++) {
            // Only the key's lowest byte acts, because every byte is masked to eight bits before
            // it is reassembled.
            arr[i] = arr[i] ^ 0x619b1c02;
        }
        return (arr[0] & 255)
                | ((arr[1] & 255) << 8)
                | ((arr[2] & 255) << 16)
                | ((arr[3] & 255) << 24);
    }

    private static String unmaskString(String arg) {
        StringBuilder sb = new StringBuilder();
        char[] chars = arg.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Characters rotate through three XOR keys, cut to 16 bits, and a complement by index
            // modulo 4.
            switch (i % 4) {
                case 0: {
                    sb.append((char) (chars[i] ^ 0x53dff));
                    break;
                }
                case 1: {
                    sb.append((char) (chars[i] ^ 0x59fbea5f));
                    break;
                }
                case 2: {
                    sb.append((char) (chars[i] ^ 0x15072e79));
                    break;
                }
                default: {
                    sb.append((char) (~chars[i]));
                    break;
                }
            }
        }
        return sb.toString();
    }

}
