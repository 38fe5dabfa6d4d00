/*
 * Checks that PlayerActivity starts under Robolectric and keeps a sane screen after a few
 * simulated seconds. It takes the activity to resumed and lets its main-thread work run. It then
 * asserts the lifecycle state, the video view, the time view and the status text. Last, it prints
 * the visible view tree so the screen can be read in the test output.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.player.R;

import java.util.concurrent.TimeUnit;

/**
 * The start: PlayerActivity up to resumed, a few seconds of its life, then what its screen shows.
 * The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndShowsTheScreen() throws Exception {
        // Sends Robolectric's android.util.Log output to standard output, so the activity's logs
        // appear next to the printed tree.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start and resume and makes it visible before
        // returning.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity activity = controller.get();
        // Runs three rounds. Each sleeps 300 ms of real time for background threads, then moves
        // the main looper clock ahead by one second, so main-thread work delayed up to about 3 s
        // in total gets run.
        for (int second = 0; second < 3; second++) {
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertNotNull(activity.findViewById(R.id.video_view));
        assertEquals(View.VISIBLE, activity.timeView.getVisibility());
        assertTrue(activity.statusView.getText().toString().startsWith("Channel list not built"));
        System.out.println("== PlayerActivity screen ==");
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Walks the tree depth first and adds two spaces of indent per level. An invisible view is
     * skipped with its whole subtree.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views without an id return View.NO_ID (-1), and getResourceEntryName throws for ids that
        // are not resources, so only positive ids are looked up.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
