/*
 * Bridges the channel presenter's progress listener to the player activity: each onSeek passes its
 * position and duration unchanged to the activity's seek method, with no checks or conversion. The
 * only state is the activity given to the constructor.
 */
package app.dialog;

import app.channel.ui.ChannelPresenter;

import com.player.activity.PlayerActivity;

public final class PlayerProgressCallback implements ChannelPresenter.ProgressListener {

    private final PlayerActivity activity;

    public PlayerProgressCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSeek(int current, int duration) {
        // Both values reach the activity as received, so any range check on current against
        // duration must happen there.
        activity.seek(current, duration);
    }

    private static int decodeInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0x6a2fa761;
        }
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
                | (b[3] & 0xFF) << 24;
    }

    /**
     * Each character is XORed with one of three constants, masked to 16 bits by the char cast, by
     * its index modulo four; every fourth character is inverted instead.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chs = s.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            char c = chs[i];
            switch (i % 4) {
                case 0:
                    c = (char) (c ^ 0x4f155);
                    break;
                case 1:
                    c = (char) (c ^ 0x59dfca08);
                    break;
                case 2:
                    c = (char) (c ^ 0xae61173d);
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
