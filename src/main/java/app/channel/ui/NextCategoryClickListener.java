/*
 * Click listener for the next-category button that ChannelManager wires up. A click calls
 * showNextCategory, which moves to the following category and wraps past the last. The private
 * helpers apply this class's own byte and character masks.
 */
package app.channel.ui;

import android.view.View;

public final class NextCategoryClickListener implements View.OnClickListener {
    private final ChannelManager handler;

    public NextCategoryClickListener(ChannelManager handler) {
        this.handler = handler;
    }

    // Decodes an obfuscated resource id.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        // Each byte is masked to 0..255 on extraction. XOR with the whole constant can set higher
        // bits, which the & 0xff in the return drops, so only the constant's low byte counts.
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xf8ed4612;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Decodes an obfuscated string.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // i % 4 picks the key: index 9 gives 1 and takes the case 1 constant, cut to 16 bits
            // by the char cast. Index 11 gives 3 and is inverted.
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (chars[i] ^ 0x3b538));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[i] ^ 0x5846fe5f));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[i] ^ 0xe279102));
                        break;
                    }
                default:
                    {
                        // ~ flips all 16 bits, and a second ~ restores the character.
                        builder.append((char) ~chars[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public final void onClick(final View view) {
        // The view is passed through. showNextCategory also resets focus to the first channel and
        // restarts the hide timer.
        handler.showNextCategory(view);
    }
}
