/*
 * Connects a search client's completion signal to the player: onComplete asks the held activity to
 * refresh playback. The activity reference is fixed at construction and no other state is kept.
 */
package app.dialog;

import app.search.SearchClient;

import com.player.activity.PlayerActivity;

public final class PlayerRefreshCallback implements SearchClient.Listener {

    private final PlayerActivity activity;

    public PlayerRefreshCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // Runs on whatever thread the search client uses to report completion; no thread switch
        // happens here.
        activity.refreshPlayback();
    }

    private static int decodeInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0xd4482cbb;
        }
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
                | (b[3] & 0xFF) << 24;
    }

    /**
     * Transforms each character by its position modulo four, XORing positions 0 to 2 with a
     * 16-bit-truncated constant and inverting position 3.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chs = s.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            char c = chs[i];
            switch (i % 4) {
                case 0:
                    c = (char) (c ^ 0x2cec8);
                    break;
                case 1:
                    c = (char) (c ^ 0x56caf82b);
                    break;
                case 2:
                    c = (char) (c ^ 0xe0b5ba8a);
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
