/*
 * A Runnable that makes the activity play its current channel again. reloadChannels posts it to
 * the main handler, so the call runs on a later pass of the main loop, after the list rebuild has
 * returned.
 */
package app.dialog;

import com.player.activity.PlayerActivity;

public final class ReloadChannelTask implements Runnable {

    private final PlayerActivity activity;

    public ReloadChannelTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.reloadChannel();
    }

    private static int decodeInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        for (int i = 0; i < b.length; i++) {
            // Masking to eight bits before and after means only the key's lowest byte changes each
            // of the four bytes.
            b[i] ^= 0xd446d05a;
        }
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
                | (b[3] & 0xFF) << 24;
    }

    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chs = s.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            char c = chs[i];
            // Four transforms cycle by index: XORs with three keys, cut to 16 bits by the char
            // cast, then a complement for every fourth character.
            switch (i % 4) {
                case 0:
                    c = (char) (c ^ 0x3d60d);
                    break;
                case 1:
                    c = (char) (c ^ 0x58543c2b);
                    break;
                case 2:
                    c = (char) (c ^ 0x1d57f7b5);
                    break;
                default:
                    c = (char) (~c);
                    break;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
