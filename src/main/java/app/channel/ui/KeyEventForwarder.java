/*
 * Hands each key event from a channel-list item, as reported through ChannelAdapter's item key
 * callback, straight to a ChannelManager and returns its answer unchanged. The class also holds
 * two private static helpers that turn a masked int or string back into a plain value.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 统一转发频道列表按键事件到 ChannelManager
 */
public final class KeyEventForwarder implements ChannelAdapter.OnItemKeyListener {
    /**
     * Set once by the constructor and never replaced. onItemKey calls it without a null check, so
     * it must be non-null before the first key event arrives.
     */
    private final ChannelManager delegate;

    public KeyEventForwarder(ChannelManager delegate) {
        this.delegate = delegate;
    }

    // Reverses the per-byte XOR masking of a resource id.
    private static int unmaskInt(int masked) {
        // Splits the value into its four bytes, lowest byte first, so bytes[0] holds bits 0–7 and
        // bytes[3] holds bits 24–31.
        int[] bytes = new int[4];
        bytes[3] = (masked >> 24) & 0xFF;
        bytes[2] = (masked >> 16) & 0xFF;
        bytes[1] = (masked >> 8) & 0xFF;
        bytes[0] = masked & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            // Only the low 8 bits of the key matter here, because each byte is masked with 0xff
            // when the int is rebuilt below.
            bytes[i] ^= 0x9d609da9;
        }
        return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
    }

    /**
     * Position modulo 4 picks the transform. Positions 0, 1 and 2 XOR with their own key, and the
     * char cast keeps only the low 16 bits. Every fourth char is bitwise-inverted. The output
     * always has as many chars as the input.
     */
    private static String unmaskString(String obscrated) {
        StringBuilder sb = new StringBuilder();
        char[] chars = obscrated.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x45a5a));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x58804d80));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xba46d0d9));
                    break;
                default:
                    sb.append((char) (~chars[i]));
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public final boolean onItemKey(View view, int keyCode, KeyEvent event, int position) {
        // The delegate's return value is passed back as is, so the delegate alone decides whether
        // the key counts as handled.
        return delegate.onItemKey(view, keyCode, event, position);
    }
}
