/*
 * Performs a once-per-second status tick for the player screen. Each run advances shared counters
 * in CategoryList, measures bytes received since the previous run, updates the network speed, time
 * and date views, may store the playback position, fires a stored appointment when its time
 * arrives, and may signal the activity's handler. It then posts the shared
 * PlayerActivity.speedTask back onto the handler for one second later, which keeps the cycle
 * going.
 */
package app.dialog;

import android.net.TrafficStats;
import android.view.View;

import app.model.CategoryList;

import com.player.activity.PlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import setting.MySettings;

public class StatusUpdater implements Runnable {
    /**
     * Seeded in the constructor, so the first tick measures traffic since this object was created.
     */
    public long lastRxBytes;
    public final PlayerActivity activity;

    public StatusUpdater(PlayerActivity activity) {
        this.activity = activity;
        this.lastRxBytes = TrafficStats.getTotalRxBytes();
    }

    @Override
    public void run() {
        CategoryList.g_nLastSaveTime++;
        if (CategoryList.g_strPrimaryDataName.contains(decodeString("").intern())) {
            CategoryList.g_nLastSyncTime++;
        }
        // With one-second spacing the difference approximates bytes per second; for example
        // 5,000,000 then 6,048,576 gives 1,048,576, formatted from 1,048,576 / 1024 / 1024 = 1.0.
        PlayerActivity.netSpeed = TrafficStats.getTotalRxBytes() - lastRxBytes;
        // The counter is read a second time, so bytes that arrive between the two reads are left
        // out of both intervals.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        String netStatus;
        // Below 1024 bytes a fixed text replaces the formatted figure.
        if (PlayerActivity.netSpeed < 1024) {
            netStatus = decodeString("").intern();
        } else {
            netStatus = String.format(Locale.CHINA, decodeString("").intern(), PlayerActivity.netSpeed / 1024.0 / 1024.0) + decodeString("").intern();
        }

        if (activity.settings.isShowNetSpeed()) {
            activity.netSpeedView.setText(netStatus);
            activity.netSpeedView.setVisibility(View.VISIBLE);
        } else {
            activity.netSpeedView.setVisibility(View.GONE);
        }

        if (CategoryList.g_bUpdating && !CategoryList.g_bDirty) {
            if (MySettings.get().isRememberPlay()) {
                // The position comes from videoView when it is shown, otherwise from
                // backupVideoView, keyed by the current channel's URL.
                MySettings.get().saveSeekPos(
                        PlayerActivity.channelSource.current().url, activity
                                .videoView.isShown() ? activity
                                .videoView.getCurrentPosition()
                                : activity.backupVideoView
                                .getCurrentPosition());
            }
        }
        String timeStr = activity.timeFormat.format(new Date());
        // The clock is hidden only when the time setting is off and neither overlay is showing.
        if (!activity.settings.isShowTime() && !PlayerActivity.channelOverlay.isShowing() && !PlayerActivity.programOverlay.isShowing()) {
            activity.timeView.setVisibility(View.GONE);
        } else {
            activity.timeView.setText(timeStr);
            activity.timeView.setVisibility(View.VISIBLE);
        }
        String dateStr = new SimpleDateFormat(decodeString("").intern()).format(new Date());
        activity.dateView.setText(dateStr);

        long currTs = System.currentTimeMillis() / 1000L;
        // The window is strict: a difference of -2 to 2 seconds fires, so appointTs 1000 fires at
        // now 998 but not at 997.
        if (Math.abs(activity.settings.getAppointTs() - currTs) < 3) {
            PlayerActivity activity = this.activity;
            int categoryId = activity.settings.getAppointment(1);
            int channelId = activity.settings.getAppointment(2);
            try {
                CategoryList.g_nCategoryIndex = categoryId;
                CategoryList.g_nChannelIndex = channelId;
                // The URL index is either restored for the current channel or reset to 0.
                if (MySettings.get().isRememberURLIndex()) {
                    CategoryList.g_nLoadCount = MySettings.get().getUrlIndex(
                            PlayerActivity.channelSource.current());
                } else {
                    CategoryList.g_nLoadCount = 0;
                }
                activity.reloadChannel();
                if (!PlayerActivity.channelOverlay.isShowing()) {
                    PlayerActivity.channelOverlay.showCurrent();
                }
                if (!PlayerActivity.programOverlay.isShowing()) {
                    PlayerActivity.programOverlay.showCurrent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits after the catch, so the appointment is cleared even when the channel switch
            // throws.
            activity.settings.clearAppointment();
        }

        // While the date matches, message 1003 is sent on every tick, once a second.
        if (dateStr.equals(decodeString("").intern())) {
            activity.handler.sendEmptyMessage(1003);
        }

        // Runs again in one second
        PlayerActivity activity = this.activity;
        // The static task is created lazily and reused, so the runnable posted may be a different
        // instance than this one.
        if (PlayerActivity.speedTask == null) {
            PlayerActivity.speedTask = new StatusUpdater(activity);
        }
        activity.handler.postDelayed(
                PlayerActivity.speedTask, 1000L);
    }


    private static int decodeInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0xba102116;
        }
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
                | (b[3] & 0xFF) << 24;
    }

    /**
     * Each character is XORed, by index modulo four, with one of three constants kept to 16 bits
     * by the char cast, or inverted at index 3.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chs = s.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            char c = chs[i];
            switch (i % 4) {
                case 0:
                    c = (char) (c ^ 0x2b4ce);
                    break;
                case 1:
                    c = (char) (c ^ 0x56be49a5);
                    break;
                case 2:
                    c = (char) (c ^ 0xaf0e71c5);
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
