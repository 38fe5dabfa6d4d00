/*
 * Answers an HTTP request by sending the JSON that CategoryList.exportCacheJson builds, without
 * reading the request URL or its parameters. The private unmasking helpers use the same byte and
 * per-position character scheme as the other request handler, each with its own constants.
 */
package app.bridge;

import app.model.CategoryList;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

public class ListHandler implements HttpServerRequestCallback {
    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        // Nothing is read from the request, so the reply depends only on CategoryList's state at
        // the moment of the call.
        response.send(CategoryList.exportCacheJson());
    }

    // Removes the fixed XOR mask from each byte of an int.
    private static int unmaskInt(int masked) {
        int[] bytes = new int[] {
                (byte) (masked),
                (byte) (masked >> 8),
                (byte) (masked >> 16),
                (byte) (masked >> 24)
        };

        for (int i = 0; i < bytes.length; i++) {
            // The (byte) cast keeps only the constant's low eight bits, so one byte is XORed into
            // each position, and XORing twice gives back the input.
            bytes[i] ^= (byte) 0xcc0573ab;
        }

        // & 0xFF removes the sign extension left by the byte casts before the four bytes are
        // repacked, low byte first.
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }

    // Decodes a string masked with a key that depends on the character position.
    private static String unmaskString(final String masked) {
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] maskedCharacters = masked.toCharArray();

        for (int i = 0; i < maskedCharacters.length; i++) {
            // Index 6 gives 6 % 4 = 2, so that character is XORed with the low 16 bits of the case
            // 2 constant. Index 3 gives 3 and is inverted.
            switch (i % 4) {
                case 1:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x583bb8bb));
                    break;
                case 2:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0xde2800fa));
                    break;
                case 0:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x3a850));
                    break;
                default:
                    stringBuilder.append((char) ~maskedCharacters[i]);
            }
        }
        return stringBuilder.toString();
    }
}
