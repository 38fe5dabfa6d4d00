/*
 * Drives GVideoPlayer and PlayerActivity under Robolectric against the ijkplayer stub and a
 * loopback HTTP server. Each test builds a fresh activity, takes its video view, and reaches the
 * activity again through the static PlayerActivity.instance. The tests cover fetching the channel
 * feed, switching channels across categories, playing a source, falling back through sources and
 * backups on errors, and what the player logs. Static state is shared between tests: CategoryList
 * counters and indices and PlayerActivity.currentList. It is reset around each test.
 */
package com.player.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;

import app.model.CategoryList;
import app.model.ChannelInfo;
import app.model.HandMadeList;
import app.search.AppSetup;
import com.player.activity.PlayerActivity;
import epg.EpgServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Loading the channel list, playing a channel in GVideoPlayer, falling back through its sources, and the player's events.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private GVideoPlayer player;

    @Before
    public void start() {
        // The video view of a newly built, resumed activity; every test plays through it.
        player = Robolectric.buildActivity(PlayerActivity.class).setup().get().videoView;
        // The counter is static, so it is zeroed here; the fallback test expects exactly 1 after
        // its run.
        CategoryList.g_nLoadCount = 0;
    }

    @After
    public void stop() {
        // currentList is static, so a list installed by one test would otherwise reach the next.
        PlayerActivity.currentList = null;
    }

    /**
     * Adds an empty backup for each URL so urls and backupUrls stay the same length; tests then
     * replace a backup by its index.
     */
    private static ChannelInfo channel(String... urls) {
        ChannelInfo channel = new ChannelInfo();
        channel.name = "News";
        for (String url : urls) {
            channel.urls.add(url);
            channel.backupUrls.add("");
        }
        return channel;
    }

    @Test
    public void listLoadFetchesTheFeedThenReportsWhyNoListIsBuilt() throws Exception {
        // A one-line feed file; EpgServer answers every path with these bytes, whatever the file
        // holds.
        File feed = File.createTempFile("feed", ".txt");
        Files.write(feed.toPath(), "News,http://127.0.0.1:9/news.m3u8\n".getBytes(StandardCharsets.UTF_8));
        EpgServer server = new EpgServer(feed.getPath());
        try {
            PlayerActivity activity = PlayerActivity.instance;
            activity.settings.saveChannelUrl(server.url());
            activity.settings.saveUserAgent("Program/1.0");
            // Message 1003 is expected to make the activity fetch the feed from the saved channel
            // URL with the saved User-Agent.
            activity.handler.sendEmptyMessage(1003);
            // Polls for up to 10 s of wall-clock time, idling the main looper on each pass so
            // results posted from the fetch are delivered.
            long end = System.currentTimeMillis() + 10000;
            while (!AppSetup.channelFeed.startsWith("News") && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
            }
            assertEquals("News,http://127.0.0.1:9/news.m3u8\n", AppSetup.channelFeed);
            assertEquals("Program/1.0", server.userAgent);
            assertTrue(AppSetup.enabled);
            // The feed arrives as served and with the User-Agent, yet no list is installed and the
            // status text names the exception.
            assertNull(PlayerActivity.currentList);
            assertTrue(activity.statusView.getText().toString().contains("ArrayIndexOutOfBoundsException"));
        } finally {
            // Stopped in finally so the server's port and thread are freed even when an assertion
            // fails.
            server.stop();
        }
    }

    @Test
    public void switchingInAllCategoriesStepsOverEmptyOnes() throws Exception {
        PlayerActivity activity = PlayerActivity.instance;
        // Favourites has no channels; with switching across all categories on, moving up from
        // category 1 must pass over it and land on Sports, category 2.
        PlayerActivity.currentList = HandMadeList.of(HandMadeList.category("Favourites"),
                HandMadeList.category("News", "news"), HandMadeList.category("Sports", "sports"));
        activity.settings.toggleSwitchChannelInAll();
        CategoryList.g_nCategoryIndex = 1;
        CategoryList.g_nChannelIndex = 0;
        PlayerActivity.switchChannelUp(activity);
        assertEquals(2, CategoryList.g_nCategoryIndex);
        assertEquals("http://127.0.0.1:9/sports.m3u8", player.path);
    }

    @Test
    public void playsTheChannelSourceAndStartsWhenPrepared() {
        // The data source is set at once, but preparing is posted to the main looper. isPlaying
        // only turns true after the idle, when the stub has reported 100 % buffering and prepared.
        player.play(channel("http://127.0.0.1:9/news.m3u8"), 0);
        assertEquals("http://127.0.0.1:9/news.m3u8", player.mediaPlayer.getDataSource());
        ShadowLooper.idleMainLooper();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(100, player.bufferPercent);
    }

    @Test
    public void anErrorMovesToTheNextSourceThenToTheBackups() {
        // Both primary sources lack a URL scheme, so the stub fails each. The only playable source
        // left is the backup at index 1, and the single idle runs the whole chain of retries.
        ChannelInfo news = channel("broken-1", "broken-2");
        news.backupUrls.set(1, "http://127.0.0.1:9/backup.m3u8");
        player.play(news, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, CategoryList.g_nLoadCount);
        assertEquals("http://127.0.0.1:9/backup.m3u8", player.path);
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void errorsAndInfoReachTheSessionSink() {
        // "broken" has no scheme, so the stub reports MEDIA_ERROR_UNKNOWN (1) with extra 0, which
        // the log line is expected to show as "error 1/0".
        player.play(channel("broken"), 0);
        player.onCryptoError(new MediaCodec.CryptoException(1, "no key"));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("GVideoPlayer").stream()
                .anyMatch(log -> log.msg.contains("error 1/0 at broken")));
        assertTrue(ShadowLog.getLogsForTag("GVideoPlayer").stream()
                .anyMatch(log -> log.throwable instanceof MediaCodec.CryptoException));

        // A source with a scheme prepares, so a prepared message for it is expected among all
        // logs.
        player.play(channel("http://127.0.0.1:9/ok.m3u8"), 0);
        ShadowLooper.idleMainLooper();
        // InfoTask logs the info under a hidden tag
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("GVideoPlayer")
                && log.msg.contains("prepared http://127.0.0.1:9/ok.m3u8")));
    }
}
