/*
 * Answers each request with the text of one bundled asset. The asset stream comes from
 * AssetStreams for the path held in the public field, and it is read line by line with a charset
 * named by unmaskString. The text is sent under the content type already present in the response
 * headers, or under a fallback type. An IOException is only printed, so a partial or empty body
 * can still be sent.
 */
package app.bridge;

import app.util.AssetStreams;

import com.player.activity.MyApplication;

import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class AssetScriptHandler implements HttpServerRequestCallback {
    public AssetScriptHandler(String path) {
        this.path = path;
    }
    
    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        StringBuffer buf = new StringBuffer();
        try {
            MyApplication.app.getAssets();
            InputStream inputStream = AssetStreams.of(path);
            // Naming the charset as a string means an unknown name throws
            // UnsupportedEncodingException, which the IOException catch absorbs.
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, unmaskString("").intern()));
            // Lines are read until readLine returns null at end of stream, and each one is
            // appended with '\n', since readLine removes terminators.
            while (true) {
                String line = r.readLine();
                if (line == null) {
                    break;
                }
                buf.append(line).append('\n');
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String content = buf.toString();

        Multimap headers = response.getHeaders().getMultiMap();
        // Lowercasing in Locale.US keeps the header key the same on every device locale.
        String contentType = headers.getString(unmaskString("").intern().toLowerCase(Locale.US));
        if (contentType == null) {
            // This fallback is used only when that header is absent.
            contentType = unmaskString("").intern();
        }

        response.send(contentType, content);
    }

    // Removes the fixed XOR mask from each byte of an int.
    private static int unmaskInt(int masked) {
        // The byte casts split the int into four sign-extended bytes, lowest first; 0x80 in the
        // low byte becomes -128.
        int[] bytes = new int[] {
                (byte) (masked),
                (byte) (masked >> 8),
                (byte) (masked >> 16),
                (byte) (masked >> 24)
        };

        for (int i = 0; i < bytes.length; i++) {
            // Only the constant's lowest eight bits survive the (byte) cast, and the same value is
            // applied to each byte.
            bytes[i] ^= (byte) 0xa4ae9c88;
        }

        // The & 0xFF strips sign bits, so each byte fills exactly its own eight bits of the
        // result.
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }

    // Decodes a string masked with a key that depends on the character position.
    private static String unmaskString(final String masked) {
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] maskedCharacters = masked.toCharArray();

        // The key cycles every four characters, chosen by index mod 4, and each input char yields
        // one output char.
        for (int i = 0; i < maskedCharacters.length; i++) {
            switch (i % 4) {
                case 1:
                    // The (char) cast keeps the constant's lower sixteen bits.
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x58486a82));
                    break;
                case 2:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0xfd942c7));
                    break;
                case 0:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x3c282));
                    break;
                default:
                    // Positions 3, 7, 11 and so on are complemented rather than XORed.
                    stringBuilder.append((char) ~maskedCharacters[i]);
            }
        }
        return stringBuilder.toString();
    }

    public String path;
}
