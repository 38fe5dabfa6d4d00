/*
 * Takes a JSON body with two Base64 fields, decodes them into a file name and file contents, and
 * stores them through CategoryList.writeCacheFile. It then replies with the JSON from
 * CategoryList.exportCacheJson. The name must pass isPlainFileName before anything is written. Any
 * failure in parsing, decoding, checking, writing or exporting ends in an empty 500 response,
 * while a failure in sending the result is only logged.
 */
package app.bridge;

import android.util.Base64;

import app.model.CategoryList;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONObject;

import java.io.File;

public class Base64ConfigHandler implements HttpServerRequestCallback {
    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        JSONObject o;
        try {
            // The cast requires a JSON body; any other body type throws ClassCastException, which
            // becomes a 500.
            JSONObject jsonObject = (JSONObject) request.getBody().get();

            // Base64.decode throws IllegalArgumentException on malformed input, and new String
            // decodes the bytes with the platform default charset, which on Android is UTF-8.
            String title = new String(Base64.decode(jsonObject.optString(unmaskString("").intern()), Base64.DEFAULT));
            String json = new String(Base64.decode(jsonObject.optString(unmaskString("").intern()), Base64.DEFAULT));
            // The check comes before the write, so a rejected name never reaches the cache, and
            // the thrown message carries that name into the log.
            if (!isPlainFileName(title)) {
                throw new IllegalArgumentException(title);
            }
            CategoryList.writeCacheFile(title, json);

            o = CategoryList.exportCacheJson();
        } catch (Exception e) {
            e.printStackTrace();
            response.code(500).end();
            // Returning here keeps the method from sending a second response.
            return;
        }
        try {
            // Sending sits outside the first try, so a send error is logged instead of producing
            // another response with code 500.
            response.send(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A cache file name is a single path component inside the cache folder.
    private static boolean isPlainFileName(String name) {
        // getName returns only the text after the last '/', so equality rules out forward slashes;
        // for example, "a/b.json" yields "b.json" and fails, while "b.json" passes. The backslash
        // is tested separately, and "." and ".." are refused by name.
        return name.equals(new File(name).getName())
                && name.indexOf('\\') < 0
                && !name.equals(".")
                && !name.equals("..");
    }

    // Removes the fixed XOR mask from each byte of an int.
    private static int unmaskInt(int masked) {
        // Four sign-extended bytes, lowest first, are taken from the int.
        int[] bytes = new int[] {
                (byte) (masked),
                (byte) (masked >> 8),
                (byte) (masked >> 16),
                (byte) (masked >> 24)
        };

        for (int i = 0; i < bytes.length; i++) {
            // The (byte) cast leaves only the constant's low eight bits, and the same value masks
            // each byte.
            bytes[i] ^= (byte) 0x92ee3fe7;
        }

        // The & 0xFF drops sign extension before each byte is shifted back.
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }

    // Decodes a string masked with a key that depends on the character position.
    private static String unmaskString(final String masked) {
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] maskedCharacters = masked.toCharArray();

        // The key depends on index mod 4, and each input char maps to one output char.
        for (int i = 0; i < maskedCharacters.length; i++) {
            switch (i % 4) {
                case 1:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x56adfeaa));
                    break;
                case 2:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x789e9504));
                    break;
                case 0:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x27c05));
                    break;
                default:
                    // Every fourth char, at index 3 of its group, is complemented rather than
                    // XORed.
                    stringBuilder.append((char) ~maskedCharacters[i]);
            }
        }
        return stringBuilder.toString();
    }
}
