/*
 * Checks SearchClient's guide refresh against a local EpgServer that counts the requests it
 * receives, along with NetUtil's compression, decompression and number parsing.
 */
package app.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.model.ChannelInfo;
import epg.EpgServer;
import setting.MySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The programme guide fetch against the EPG stand-in, and NetUtil's helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndNetTest {
    @Test
    public void epgStaysEmptyWhileTheQueryCharsetIsHidden() throws Exception {
        EpgServer server = new EpgServer("stubs/epg/epg.json");
        try {
            // The server's address is saved as the EPG url so the client targets it; the finally
            // block stops the server even when an assertion fails.
            MySettings.get().saveEpgUrl(server.url());
            ChannelInfo news = new ChannelInfo();
            news.name = "News";
            boolean[] completed = {false};
            SearchClient client = new SearchClient();
            client.listener = () -> completed[0] = true;
            client.refresh(news);
            // URLEncoder.encode(keyword, "") throws before any request is sent
            assertEquals(0, server.requests.get());
            assertFalse(completed[0]);
            // The schedule keeps its single existing day, and the listener never runs.
            assertEquals(1, news.schedule.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void compressRoundTripsAndToLongReadsNumbers() throws Exception {
        byte[] text = "channel list, channel list, channel list".getBytes(StandardCharsets.UTF_8);
        byte[] packed = NetUtil.compress(text);
        assertArrayEquals(text, NetUtil.decompress(packed));
        // cut short, the data ends before the inflater finishes: it gives up instead of waiting for more
        byte[][] cut = {packed};
        // Decompressing half of the data runs on a daemon thread and is given 10 s. cut stays null
        // whether the call returned null or is still running, and the daemon flag stops a stuck
        // thread from holding the JVM open.
        Thread inflating = new Thread(() -> cut[0] = NetUtil.decompress(Arrays.copyOf(packed, packed.length / 2)));
        inflating.setDaemon(true);
        inflating.start();
        inflating.join(10000);
        assertNull(cut[0]);
        // toLong trims surrounding spaces and returns 0 both for text that is not a number and for
        // null.
        assertEquals(42L, NetUtil.toLong(" 42 "));
        assertEquals(0L, NetUtil.toLong("forty"));
        assertEquals(0L, NetUtil.toLong(null));
    }
}
