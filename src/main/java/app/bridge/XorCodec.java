/*
 * Holds two private static helpers that undo XOR masking: one for the four bytes of an int, and
 * one for a string whose key cycles every four characters.
 */
package app.bridge;

public class XorCodec {
    // Removes the fixed XOR mask from each byte of an int.
    private static int unmaskInt(int masked) {
        // The int is split into four sign-extended bytes, lowest first.
        int[] bytes = new int[] {
                (byte) (masked),
                (byte) (masked >> 8),
                (byte) (masked >> 16),
                (byte) (masked >> 24)
        };

        for (int i = 0; i < bytes.length; i++) {
            // The (byte) cast keeps only the constant's low eight bits, so every byte gets the
            // same mask.
            bytes[i] ^= (byte) 0x613a48bd;
        }

        // The & 0xFF removes sign bits before each byte returns to its original position.
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }

    // Decodes a string masked with a key that depends on the character position.
    private static String unmaskString(final String masked) {
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] maskedCharacters = masked.toCharArray();

        // Chars at index mod 4 of 0, 1 and 2 are XORed with the low sixteen bits of a constant,
        // and chars at 3 are complemented.
        for (int i = 0; i < maskedCharacters.length; i++) {
            switch (i % 4) {
                case 1:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x33cfef0));
                    break;
                case 2:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x9a44b670));
                    break;
                case 0:
                    stringBuilder.append((char) (maskedCharacters[i] ^ (char) 0x17c0f));
                    break;
                default:
                    stringBuilder.append((char) ~maskedCharacters[i]);
            }
        }
        return stringBuilder.toString();
    }
}
