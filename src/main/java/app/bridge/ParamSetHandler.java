package app.bridge;

import app.model.CategoryList;

import c.d.a.g0.e;
import c.d.a.g0.o.b_2;
import c.d.a.g0.o.c_2;
import c.d.a.g0.o.d_2;
import c.d.a.g0.o.f;
import c.d.a.g0.o.j;

import org.json.JSONObject;

public class ParamSetHandler implements f {
    @Override
    public void a(b_2 request, c_2 response) {
        String payload = ((j) request).o;
        // Parameters follow the first separator; without one the map stays empty.
        String[] pair = payload.split(unmaskString("").intern(), 2);
        e params;
        if (pair.length < 2) {
            params = new e();
        } else {
            String contents = pair[1];
            params = e.a(
                    contents,
                    unmaskString("").intern(),
                    false,
                    e.b);
        }

        CategoryList.deleteCacheFile(Integer.parseInt(params.a(unmaskString("").intern())));

        JSONObject o = CategoryList.exportCacheJson();

        ((d_2) response).a(o);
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
            bytes[i] ^= (byte) 0x3697d4e;
        }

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
                    stringBuilder.append((char) ~maskedCharacters[i]);
            }
        }
        return stringBuilder.toString();
    }
}
