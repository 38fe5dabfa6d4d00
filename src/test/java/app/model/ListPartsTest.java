package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The parts that the channel list is built from: cached list files in order, and channel addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPartsTest {
    @Test
    public void cachedListFilesWithTheSameNumberCompareEqualBothWays() {
        // the name marker is hidden, so each name's number is its first character
        File first = new File("1a.txt");
        File second = new File("1b.txt");
        File third = new File("2a.txt");
        FileNumberComparator byNumber = new FileNumberComparator(null);
        FileOrderComparator byOrder = new FileOrderComparator(null);
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(byNumber.compare(first, second),
                byNumber.compare(second, first), byNumber.compare(first, first)));
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(byOrder.compare(first, second),
                byOrder.compare(second, first), byOrder.compare(first, first)));
        List<File> files = new ArrayList<>(Arrays.asList(third, first, second));
        Collections.sort(files, byOrder);
        assertEquals(Arrays.asList(first, second, third), files);
    }

    @Test
    public void anAddressHoldingAFilterWordIsLeftOut() throws Exception {
        // the filter words are hidden, so every address holds one
        ChannelInfo channel = new ChannelInfo(new JSONObject("{\"\": [\"http://127.0.0.1:9/news.m3u8\"]}"));
        assertTrue(channel.urls.isEmpty());
    }
}
