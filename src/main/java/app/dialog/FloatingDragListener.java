/*
 * Moves a floating player window by finger drag and treats a touch that ends without real movement
 * as a tap. ACTION_DOWN records the raw screen position and clears the moved flag, each
 * ACTION_MOVE shifts the shared layout params by the distance since the previous event and applies
 * them through the activity's window manager, and ACTION_UP reads the flag. A tap closes the
 * floating window and brings to the front every running task whose base activity text contains a
 * given marker.
 */
package app.dialog;

import android.app.ActivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.List;

public class FloatingDragListener implements View.OnTouchListener {

    public final GVideoPlayer player;
    public final PlayerActivity activity;
    /**
     * Set by a move of more than one pixel on either axis and cleared only on ACTION_DOWN, so a
     * tap is a down and up with no such move between them.
     */
    public boolean moved;
    public int lastRawY;
    /**
     * Mutated in place on every move, so the window manager always receives the accumulated
     * position.
     */
    public final WindowManager.LayoutParams params;
    public int lastRawX;

    public FloatingDragListener(PlayerActivity activity, WindowManager.LayoutParams params, GVideoPlayer player) {
        this.activity = activity;
        this.params = params;
        this.player = player;
        this.moved = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastRawX = (int) event.getRawX();
                this.lastRawY = (int) event.getRawY();
                this.moved = false;
                break;
            case MotionEvent.ACTION_UP:
                // A tap without dragging closes the floating window and returns to the app
                if (!this.moved) {
                    PlayerActivity playerActivity = this.activity;
                    playerActivity.closeFloatingWindow();

                    // The service name comes from decodeString, and the cast expects that service
                    // to be the ActivityManager.
                    ActivityManager manager = (ActivityManager) playerActivity.getSystemService(decodeString("").intern());
                    // Integer.MAX_VALUE asks for as many tasks as the platform will report; it may
                    // return fewer.
                    List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
                    for (int i = 0; i < tasks.size(); i++) {
                        ActivityManager.RunningTaskInfo info = tasks.get(i);

                        String baseActivity = info.baseActivity.toShortString();

                        // indexOf above -1 is a substring test, and the loop does not stop at the
                        // first match, so each matching task is moved.
                        if (baseActivity.indexOf(decodeString("").intern()) > -1) {
                            manager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // Worked example: lastRawX 100 and rawX 112 give dx 12, params.x grows by 12, and
                // 112 becomes the baseline for the next event.
                int dx = rawX - this.lastRawX;
                int dy = rawY - this.lastRawY;
                this.lastRawX = rawX;
                this.lastRawY = rawY;
                this.params.x += dx;
                this.params.y += dy;
                this.activity.windowManager.updateViewLayout(view, this.params);
                // A one-pixel jitter still moves the window but does not turn the gesture into a
                // drag, so the release still counts as a tap.
                if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
                    this.moved = true;
                    break;
                }
        }
        // Returning false leaves the event unconsumed for this listener's caller.
        return false;
    }



    private static int decodeInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0xd75e680;
        }
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
                | (b[3] & 0xFF) << 24;
    }

    /**
     * Rebuilds a string character by character: positions 0, 1 and 2 of each group of four are
     * XORed with a fixed constant cut to its low 16 bits by the char cast, and position 3 is
     * bitwise inverted.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chs = s.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            char c = chs[i];
            switch (i % 4) {
                case 0:
                    c = (char) (c ^ 0x440ef);
                    break;
                case 1:
                    c = (char) (c ^ 0x5873a5c5);
                    break;
                case 2:
                    c = (char) (c ^ 0x87787875);
                    break;
                default:
                    c = (char) (~c);
                    break;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
