/*
 * Forwards each click to the channel manager's showPreviousCategory, passing the clicked view
 * along; the manager given at construction is the only state the class holds.
 */
package app.channel.ui;

import android.view.View;

public final class PreviousCategoryClickListener implements View.OnClickListener {
    private final ChannelManager handler;

    public PreviousCategoryClickListener(ChannelManager handler) {
        this.handler = handler;
    }

    // Decodes an obfuscated resource id.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // Each element holds one byte and the reassembly masks with 0xff, so only the key's
            // lowest eight bits affect the result, and the same byte is XORed into all four
            // positions.
            bytes[index] ^= 0xd2e95185;
        }
        // Bytes go back to the positions they came from, so running the method twice on a value
        // returns that value.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Decodes an obfuscated string.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Characters cycle through four transforms by index: indexes 0, 1 and 2 are XORed with
            // their own key, of which the char cast keeps only the low 16 bits, and index 3 is
            // complemented; index 4 starts the cycle again with the first key.
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (chars[i] ^ 0x4c6b8));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[i] ^ 0x59d190a0));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[i] ^ 0x7b047dd8));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~chars[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public final void onClick(final View view) {
        handler.showPreviousCategory(view);
    }
}
