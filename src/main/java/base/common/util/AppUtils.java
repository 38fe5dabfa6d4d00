/*
 * Fetches a URL's body as UTF-8 text with ten-second connect and read timeouts, sending the user
 * agent from settings when one is set.
 */
package base.common.util;

import setting.MySettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AppUtils {
    public static class HttpUtil {
        // Fetches a text over HTTP; an answer other than 200 is an error.
        public static String httpGet(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String agent = MySettings.get().getUserAgent();
            // An empty setting leaves the platform's default User-Agent header in place.
            if (!agent.isEmpty()) {
                connection.setRequestProperty("User-Agent", agent);
            }
            try {
                // Any status other than 200, for example 204 or 404, raises an IOException naming
                // the code and the URL.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    // read returns -1 at the end of the stream; the whole body is collected first,
                    // so a multi-byte character split across two reads still decodes correctly.
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                    return out.toString(StandardCharsets.UTF_8.name());
                }
            } finally {
                // Runs on success and on every exception, so the connection is released either
                // way.
                connection.disconnect();
            }
        }
    }
}
