/*
 * Tests the web list upload server that PlayerActivity.startWebDiy starts, by sending real HTTP
 * requests over loopback to port 2020 and checking the status code, the body and the files left in
 * CategoryList.cacheDir. Each test starts the server on a freshly set-up activity with an emptied
 * cache directory. Afterwards both servers are stopped so the next test can start its own.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.model.CategoryList;
import com.player.activity.PlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The web list upload server that startWebDiy starts, asked over loopback. Hidden keys and charsets
 * (README) make the answers thinner than the code intends; these tests pin what they are.
 */
@RunWith(RobolectricTestRunner.class)
public class WebListTest {
    private String base;

    @Before
    public void startServer() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        PlayerActivity.startWebDiy(activity);
        // the port that the menu shows
        base = "http://127.0.0.1:2020";
        // mkdirs makes sure listFiles does not return null on the first run, and emptying the
        // directory makes each test's file counts start at zero.
        File dir = new File(CategoryList.cacheDir);
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    @After
    public void stopServer() {
        // Stops the HTTP server and the socket server, then clears webServer so that no test sees
        // the previous test's server.
        PlayerActivity.webServer.stop();
        PlayerActivity.webSocket.stop();
        PlayerActivity.webServer = null;
    }

    /**
     * Returns {status code as text, body}. Bodies of responses with code 400 or higher come from
     * the error stream, which may be null and then reads as an empty string.
     */
    private static String[] call(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return new String[]{String.valueOf(code), text};
    }

    @Test
    public void listShowsTheCachedFiles() throws Exception {
        // The listing's array sits under the empty key, and it has no entries while the cache is
        // empty.
        assertEquals(0, new JSONObject(call("GET", base + "/list", null)[1]).getJSONArray("").length());
        try (FileWriter writer = new FileWriter(new File(CategoryList.cacheDir, "news.txt"))) {
            writer.write("News,http://127.0.0.1/news\n");
        }
        String[] answer = call("GET", base + "/list", null);
        assertEquals("200", answer[0]);
        // One file written into the cache gives exactly one entry.
        assertEquals(1, new JSONObject(answer[1]).getJSONArray("").length());
    }

    @Test
    public void uploadCreatesTheFileAndAnswersTheListing() throws Exception {
        // The file name is sent Base64-encoded with NO_WRAP, so no line break ends up inside the
        // JSON string.
        String name = Base64.encodeToString("sports".getBytes(), Base64.NO_WRAP);
        String[] answer = call("POST", base + "/upload", "{\"\":\"" + name + "\"}");
        assertEquals("200", answer[0]);
        assertTrue(new JSONObject(answer[1]).has(""));
        // the writer's charset is hidden: the file is created, then left empty
        File written = new File(CategoryList.cacheDir + "sports");
        assertTrue(written.exists());
        assertEquals(0, written.length());
    }

    @Test
    public void deleteFailsWithoutItsHiddenParameterName() throws Exception {
        File file = new File(CategoryList.cacheDir, "one.txt");
        assertTrue(file.createNewFile());
        // A request carrying only index gets status 500, and the file stays in place.
        assertEquals("500", call("GET", base + "/delete?index=1", null)[0]);
        assertTrue(file.exists());
    }

    @Test
    public void pageAndScriptAnswerEmptyWhileTheirCharsetIsHidden() throws Exception {
        assertEquals("200", call("GET", base + "/", null)[0]);
        assertEquals("", call("GET", base + "/", null)[1]);
        assertEquals("", call("GET", base + "/app.js", null)[1]);
    }
}
