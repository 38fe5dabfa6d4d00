/*
 * Drives a fully set-up PlayerActivity through the jobs it runs itself. Advancing the Robolectric
 * main looper by set amounts fires its once-a-second status and appointment checks, key events and
 * clicks drive the popups and dialogs, and lifecycle calls on the controller open and close the
 * floating window. Some results appear only in the log, written from other threads, so waitForLog
 * polls ShadowLog for them. stop() clears the static tvCore and currentList, which outlive each
 * activity.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.model.CategoryList;
import app.model.HandMadeList;
import setting.MySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

/**
 * The jobs that PlayerActivity runs itself: status overlay, appointment, volume, exit popup,
 * settings dialogs, P2P and the floating window.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    /**
     * Kept so that a test can later drive lifecycle steps such as userLeaving, pause and destroy.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        PlayerActivity.tvCore = null;
        PlayerActivity.currentList = null;
    }

    /**
     * Runs the main-looper tasks that fall due within millis, so idle(1000) lets one per-second
     * tick happen.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls for up to 10 s for a log entry with exactly this message and fails with that message
     * once time runs out; yield gives the logging thread a chance to run.
     */
    private static void waitForLog(String message) {
        long end = System.currentTimeMillis() + 10000;
        while (ShadowLog.getLogs().stream().noneMatch(log -> message.equals(log.msg))) {
            assertTrue("no log: " + message, System.currentTimeMillis() < end);
            Thread.yield();
        }
    }

    @Test
    public void statusOverlayFollowsItsSwitchesEachSecond() {
        // After one tick both overlays show by default, with the clock in two-digit hours, minutes
        // and seconds.
        idle(1000);
        assertEquals(View.VISIBLE, activity.timeView.getVisibility());
        assertTrue(activity.timeView.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, activity.netSpeedView.getVisibility());
        // Each toggle turns off a switch that is on by default, and the next tick hides both
        // views.
        activity.settings.toggleShowTime();
        activity.settings.toggleShowNetSpeed();
        idle(1000);
        assertEquals(View.GONE, activity.timeView.getVisibility());
        assertEquals(View.GONE, activity.netSpeedView.getVisibility());
    }

    @Test
    public void appointmentSwitchesAtItsTimeThenClears() {
        // A booking due now, in seconds, is acted on at the next tick: category 2 and channel 3
        // become current, and the stored booking is removed, so it reads back as 0 and -1.
        MySettings.get().saveAppointment(2, 3, 7, 1, System.currentTimeMillis() / 1000);
        idle(1000);
        assertEquals(2, CategoryList.g_nCategoryIndex);
        assertEquals(3, CategoryList.g_nChannelIndex);
        assertEquals(0, MySettings.get().getAppointTs());
        assertEquals(-1, MySettings.get().getAppointment(1));
    }

    @Test
    public void volumeGesturesAreStoppedByTheHiddenAudioServiceName() {
        // The gesture detector stays null, and the failure is logged under the tag PlayerActivity
        // with a NullPointerException.
        assertNull(activity.gestureDetector);
        assertTrue(ShadowLog.getLogsForTag("PlayerActivity").stream()
                .anyMatch(log -> log.msg.equals("touch gestures not built") && log.throwable instanceof NullPointerException));
    }

    @Test
    public void backShowsTheExitPopupCancelKeepsConfirmLeaves() {
        // BACK opens the exit popup. Cancel closes it without finishing the activity, while a
        // second BACK followed by OK finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.exitPopup.popupWindow.isShowing());
        activity.exitPopup.cancelButton.performClick();
        assertFalse(activity.exitPopup.popupWindow.isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.exitPopup.okButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okWithoutAListSaysSoOnScreen() {
        // ENTER with no current list names the panel that needed one: the guide by default, or the
        // channel popup once the list-style switch is on.
        activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("No channel list: the guide needs one", activity.statusView.getText().toString());
        activity.settings.toggleShiJiListStyle();
        activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("No channel list: the channel popup needs one", activity.statusView.getText().toString());
    }

    // Types into the latest settings dialog and presses OK
    private static void enter(String text) {
        // Uses the latest dialog that Robolectric recorded and takes its view to be the EditText;
        // idle(0) runs whatever the OK handler posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void settingsDialogsStoreTheirValues() {
        // Each dialog stores its value in MySettings as soon as OK is pressed.
        PlayerActivity.openChannelUrlSetting(activity);
        enter("http://127.0.0.1:9/list.txt");
        assertEquals("http://127.0.0.1:9/list.txt", activity.settings.getChannelUrl());
        // message 1003 loads the list from the new address
        waitForLog("channel feed not fetched: http://127.0.0.1:9/list.txt");

        PlayerActivity.openEpgServerSetting(activity);
        enter("http://127.0.0.1:9/epg");
        assertEquals("http://127.0.0.1:9/epg", activity.settings.getEpgUrl());

        PlayerActivity.openExitImageSetting(activity);
        enter("http://127.0.0.1:9/exit.png");
        assertEquals("http://127.0.0.1:9/exit.png", activity.settings.getExitPng());
    }

    @Test
    public void p2pEnginePreparedPlaysTheServerData() {
        assertNull(activity.videoView.path);
        // startP2p creates tvCore, and after 100 ms of looper time the main video view is playing
        // p2pPlayUrl.
        PlayerActivity.startP2p(activity);
        idle(100);
        assertNotNull(PlayerActivity.tvCore);
        // onPrepared's key is hidden: p2pPlayUrl is empty, and message 1002 plays it
        assertEquals(activity.p2pPlayUrl, activity.videoView.path);

        // the app left and opened again in the same process: the new activity gets the address
        controller.pause().stop().destroy();
        // A second activity in the same process, with tvCore still set, also gets the address
        // handed to it.
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        PlayerActivity.startP2p(again);
        idle(100);
        assertEquals(again.p2pPlayUrl, again.videoView.path);
    }

    @Test
    public void p2pAtLaunchStartsOnceTheListIsHandedOn() throws Exception {
        // With use_p2p on, a new activity does not start the engine: tvCore stays null until
        // reloadChannels runs with a current list.
        activity.settings.toggleUseP2p();
        PlayerActivity launched = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        assertNull(PlayerActivity.tvCore);
        PlayerActivity.currentList = HandMadeList.of(HandMadeList.category("All", "news"));
        launched.reloadChannels();
        assertNotNull(PlayerActivity.tvCore);
    }

    @Test
    public void floatingWindowOpensOnLeavingAndClosesOnTap() {
        // Overlay permission is granted so that userLeaving is able to open the floating window.
        ShadowSettings.setCanDrawOverlays(true);
        activity.videoView.setVideoPath("http://127.0.0.1:9/live.m3u8");
        idle(100);
        assertTrue(activity.videoView.mediaPlayer.isPlaying());
        // Leaving moves playback: the main player pauses, and the floating player, now attached to
        // a parent, takes the same path.
        controller.userLeaving();
        assertTrue(activity.floatingMode);
        assertFalse(activity.videoView.mediaPlayer.isPlaying());
        assertEquals("http://127.0.0.1:9/live.m3u8", activity.floatingPlayer.path);
        assertNotNull(activity.floatingPlayer.getParent());

        // back through the launcher: the window closes and the main player plays again
        controller.pause().resume();
        assertFalse(activity.floatingMode);
        assertNull(activity.floatingPlayer.getParent());
        assertTrue(activity.videoView.mediaPlayer.isPlaying());

        controller.userLeaving();
        // The DOWN alone does not close the window. The UP that completes the tap throws, yet the
        // checks that follow show that the window had already closed and the main player had
        // resumed.
        activity.floatingPlayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the tap closes the window and resumes the player; the activity service's name is hidden,
        // so bringing the task to the front ends in a NullPointerException
        assertThrows(NullPointerException.class, () -> activity.floatingPlayer.dispatchTouchEvent(
                MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0)));
        assertFalse(activity.floatingMode);
        assertNull(activity.floatingPlayer.getParent());
        assertTrue(activity.videoView.mediaPlayer.isPlaying());
    }
}
