package app.channel.ui;

import android.media.AudioManager;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.player.activity.MyApplication;
import com.player.activity.PlayerActivity;

import app.model.CategoryList;
import setting.MySettings;

/**
 * Turns touch gestures on the player into actions. A single tap opens the guide panel or the
 * channel list, depending on a list-style setting, and a long press opens the overlay menu.
 * Scrolls seek, switch channel or change media volume, depending on their direction and which half
 * of the screen they start in. Seeking and switching run only while the static seeking flag is
 * set. Volume changes show a percentage in volumeText, which one HideVolumeTask hides two seconds
 * after the last change.
 */
public class VolumeGestureListener implements GestureDetector.OnGestureListener {
    public ProgramGuide controller;

    public ChannelPresenter playlist;
    public ChannelPanel overlay;
    public TextView volumeText;
    public AudioManager audioManager;
    public Handler handler = new Handler();
    public Runnable hideRunnable;
    /**
     * Static and shared by all instances. When true, the next onScroll may seek or switch channel,
     * and that call resets it.
     */
    public static boolean seeking;
    /**
     * Static, and moved here only by clamped steps. It starts from whatever value it already
     * holds, not from an AudioManager reading.
     */
    public static int currentVolume;
    public int maxVolume;
    // The part of a volume step that the swipe has not yet made whole
    public float volumeDrag;
    /**
     * Declared as this interface but cast to PlayerActivity.GestureCallback on every use, so it
     * must hold that type.
     */
    public PlayerControlCallback callback;

    // Decodes an obfuscated int constant byte by byte
    private static int xorInt(int a)
    {
        int[] temp = new int[4];
        temp[3] = (a >> 24) & 0xFF;
        temp[2] = (a >> 16) & 0xFF;
        temp[1] = (a >> 8) & 0xFF;
        temp[0] = (a) & 0xFF;
        for(int i = 0; i < temp.length; i++)
        {
            temp[i] ^= 0x1ac26854;
        }
        return (temp[0] & 0xFF) | ((temp[1] & 0xFF) << 8) | ((temp[2] & 0xFF) << 16) | ((temp[3] & 0xFF) << 24);
    }

    // Decodes an obfuscated string
    private static String xorString(String a)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < a.toCharArray().length; i++)
        {
            switch (i %4)
            {
                case 0:
                    sb.append((char) (a.toCharArray()[i] ^ 0x3ba78));
                    break;
                case 1:
                    sb.append((char) (a.toCharArray()[i] ^ 0x58477e81));
                    break;
                case 2:
                    sb.append((char) (a.toCharArray()[i] ^ 0xe5cb8ed));
                    break;
                default:
                    sb.append((char) (~a.toCharArray()[i]));
                    break;
            }
        }
        return sb.toString();
    }

    public VolumeGestureListener(ProgramGuide controller, ChannelPresenter playlist,
                                 ChannelPanel overlay, PlayerController ui, TextView volumeText) {
        this.controller = controller;
        this.playlist = playlist;
        this.overlay = overlay;
        this.volumeText = volumeText;
        audioManager = (AudioManager) MyApplication.app.getSystemService(xorString("").intern());
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        if (!MySettings.get().isShiJiListStyle()) {
            ProgramGuide tmp=this.controller;
            tmp.keyTriggered=false;
            tmp.showPanel();
        } else {
            this.playlist.showList();
        }
        if (this.callback != null) {
            PlayerActivity.handleSingleTap(((PlayerActivity.GestureCallback) this.callback).activity);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent e2, float distanceX, float distanceY) {
        boolean swipedDown = false;
        // GestureDetector distances are the previous position minus the current one, so a positive
        // distanceX means the finger moved left. A move counts as horizontal when its X part is
        // larger.
        if (VolumeGestureListener.seeking) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX > 0f) {
                    if (this.callback != null) {
                        PlayerActivity activityTracker=((PlayerActivity.GestureCallback) this.callback).activity;
                        // While g_bUpdating is set, the seek happens only if the list is dirty,
                        // the show-seek-back setting is off and no pending name is queued;
                        // otherwise a hint is shown. When not updating, the activity's swipe
                        // handler runs.
                        if (CategoryList.g_bUpdating) {
                            if(CategoryList.g_bDirty&&!activityTracker.settings.isShowSeekBack()&&CategoryList.g_strPendingName.isEmpty())
                                activityTracker.seekForward();
                            else
                                activityTracker.showSeekHint();

                        } else {
                            PlayerActivity.handleSwipeLeft(activityTracker);
                        }
                    }
                } else if (this.callback != null) {
                    PlayerActivity activityTracker=((PlayerActivity.GestureCallback) this.callback).activity;
                    if (CategoryList.g_bUpdating) {
                        if(CategoryList.g_bDirty&&!activityTracker.settings.isShowSeekBack()&&CategoryList.g_strPendingName.isEmpty()) {
                            activityTracker.seekBackward();
                        }else
                            activityTracker.showSeekHint();
                    } else {
                        PlayerActivity.handleSwipeRight(activityTracker);
                    }
                }
            } else if (motionEvent.getX() > (float) (DimensConfig.screenSize.x / 2)) {
                swipedDown = true;
                if (distanceY > 0f) {
                    swipedDown = false;
                }
                // With the reverse setting off, an upward swipe (swipedDown false) calls
                // switchChannelUp and a downward swipe calls switchChannelDown. Turning the
                // setting on swaps them.
                if (swipedDown == MySettings.get().isReverseSwitchStyle()) {
                    if (this.callback != null) {
                        PlayerActivity.switchChannelUp(((PlayerActivity.GestureCallback) this.callback).activity);
                    }
                } else if (this.callback != null) {
                    PlayerActivity.switchChannelDown(((PlayerActivity.GestureCallback) this.callback).activity);
                }
            }
        }
        // Runs whether or not seeking is set. A touch exactly at half the screen width triggers
        // neither a channel switch nor a volume change.
        if (Math.abs(distanceX) < Math.abs(distanceY) && motionEvent.getX() < (float) (DimensConfig.screenSize.x / 2)) {
            // One full screen height of travel moves three times the maximum volume. With
            // maxVolume 15, a 1080 px screen and distanceY 12, the drag grows by 0.5, so no step
            // is taken yet; a second equal move reaches 1.0 and raises the volume by one.
            volumeDrag += maxVolume * 3 * distanceY / DimensConfig.screenSize.y;
            // The cast truncates toward zero, so both positive and negative leftovers stay in
            // volumeDrag for the next event.
            int steps = (int) volumeDrag;
            volumeDrag -= steps;
            currentVolume = Math.max(0, Math.min(maxVolume, currentVolume + steps));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            volumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textSize * 3 / 2);
            // Integer percentage, e.g. volume 7 of 15 shows 46.
            volumeText.setText(new StringBuilder().append(xorString("").intern()).append(currentVolume * 100 / maxVolume).append(xorString("").intern()).toString());
            volumeText.setVisibility(View.VISIBLE);
            // Removing the pending post before reposting means the text hides 2000 ms after the
            // last change, not the first.
            if (hideRunnable == null) {
                hideRunnable = new HideVolumeTask(this);

            } else {
                handler.removeCallbacks(hideRunnable);
            }
            handler.postDelayed(hideRunnable, 2000);
        }
        // Cleared after every scroll, so a drag of many onScroll calls seeks or switches at most
        // once per setting of the flag.
        VolumeGestureListener.seeking = false;
        return false;
    }
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        ChannelPanel overlay = this.overlay;
        overlay.defaultForward = false;
        overlay.showMenu();
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void hideVolumeText() {
        volumeText.setVisibility(View.GONE);
    }

    /**
     * Has no abstract methods, so it places no requirement on implementers.
     */
    public interface PlayerControlCallback {
        // Decodes an obfuscated int constant byte by byte
        private static int xorInt(int a)
        {
            int[] temp = new int[4];
            temp[3] = (a >> 24) & 0xFF;
            temp[2] = (a >> 16) & 0xFF;
            temp[1] = (a >> 8) & 0xFF;
            temp[0] = (a) & 0xFF;
            for(int i = 0; i < temp.length; i++)
            {
                temp[i] ^= 0x7c63f096;
            }
            return (temp[0] & 0xFF) | ((temp[1] & 0xFF) << 8) | ((temp[2] & 0xFF) << 16) | ((temp[3] & 0xFF) << 24);
        }

        // Decodes an obfuscated string
        private static String xorString(String a)
        {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < a.toCharArray().length; i++)
            {
                switch (i %4)
                {
                    case 0:
                        sb.append((char) (a.toCharArray()[i] ^ 0x39204));
                        break;
                    case 1:
                        sb.append((char) (a.toCharArray()[i] ^ 0x583909a7));
                        break;
                    case 2:
                        sb.append((char) (a.toCharArray()[i] ^ 0xdae62eb8));
                        break;
                    default:
                        sb.append((char) (~a.toCharArray()[i]));
                        break;
                }
            }
            return sb.toString();
        }

    }
}
