/*
 * Handles one HTTP request. It takes the query part of the request URL, parses it into a Multimap
 * and reads one parameter as an integer. It passes that integer to CategoryList.deleteCacheFile,
 * then replies with the JSON that CategoryList.exportCacheJson builds. The separator and key
 * strings used for parsing come from unmaskString. unmaskInt follows the same masking scheme for
 * ints.
 */
package app.bridge;

import app.model.CategoryList;

import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

public class DeleteHandler implements HttpServerRequestCallback {
    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String payload = request.getUrl();
        // Parameters follow the first separator; without one the map stays empty.
        String[] pair = payload.split(unmaskString("").intern(), 2);
        Multimap params;
        if (pair.length < 2) {
            params = new Multimap();
        } else {
            String contents = pair[1];
            // QUERY_DECODER decodes the escaped characters of each key and value, so the integer
            // below is parsed from decoded text.
            params = Multimap.parse(
                    contents,
                    unmaskString("").intern(),
                    false,
                    Multimap.QUERY_DECODER);
        }

        // If the parameter is absent or is not a whole number, Integer.parseInt throws
        // NumberFormatException, and the method ends before deleteCacheFile or send runs.
        CategoryList.deleteCacheFile(Integer.parseInt(params.getString(unmaskString("").intern())));

        // The listing is built only after the deletion call has returned.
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
            // The (byte) cast keeps only the low eight bits of the constant, so the same single
            // byte is XORed into all four positions, and applying the method twice restores the
            // input.
            bytes[i] ^= (byte) 0x3697d4e;
        }

        // The byte casts sign-extend, so & 0xFF clears the upper bits before each byte is shifted
        // back into place, low byte first.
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
            // i % 4 picks the key. Index 5 gives 1 and takes the case 1 constant, cut to 16 bits
            // by the char cast. Index 7 gives 3 and falls to the inversion.
            switch (i % 4) {
                case 1:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x59e1141e));
                    break;
                case 2:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0xb00530e8));
                    break;
                case 0:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x4fb01));
                    break;
                default:
                    // ~ flips all 16 bits of the char, and a second ~ restores it.
                    stringBuilder.append((char) ~maskedCharacters[i]);
            }
        }
        return stringBuilder.toString();
    }
}
