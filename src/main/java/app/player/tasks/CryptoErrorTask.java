/*
 * Wraps the delivery of a MediaCodec crypto exception so it can run later, for example when posted
 * to another thread. The dispatcher and exception are fixed when the task is built. The session's
 * error listener is looked up only when run executes, so a listener set or cleared in between
 * decides whether anything is delivered.
 */
package app.player.tasks;

import android.media.MediaCodec;

import player.listener.EventSink;
import player.listener.PlayerSession;

public class CryptoErrorTask implements Runnable {
    public final PlayerEventDispatcher dispatcher;
    public final MediaCodec.CryptoException error;

    public CryptoErrorTask(PlayerEventDispatcher dispatcher, MediaCodec.CryptoException error) {
        this.dispatcher = dispatcher;
        this.error = error;
    }

    @Override
    public void run() {
        // The dispatcher's session is cast to PlayerSession here, and a null listener turns the
        // task into a no-op.
        PlayerSession.ErrorListener errorListener = ((PlayerSession) dispatcher.session).errorListener;
        if (errorListener != null) {
            ((EventSink) errorListener).onCryptoError(unmaskString("").intern(), error);
        }
    }

    /**
     * Each of the four bytes is XORed separately and masked back to eight bits, so only the
     * constant's low byte affects the result.
     */
    private static int unmaskInt(int n) {
        int[] arr = new int[4];
        arr[3] = (n >> 24) & 255;
        arr[2] = (n >> 16) & 255;
        arr[1] = (n >> 8) & 255;
        arr[0] = (n >> 0) & 255;
        for (int i = 0; i < arr.length; i++) {
            arr[i] = arr[i] ^ 0x2b477c91;
        }
        return (arr[0] & 255)
                | ((arr[1] & 255) << 8)
                | ((arr[2] & 255) << 16)
                | ((arr[3] & 255) << 24);
    }

    /**
     * Each character is transformed according to its index modulo 4, so the output is always as
     * long as the input.
     */
    private static String unmaskString(String arg) {
        StringBuilder sb = new StringBuilder();
        char[] chars = arg.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    sb.append((char) (chars[i] ^ 0x6bb7b));
                    break;
                }
                case 1: {
                    sb.append((char) (chars[i] ^ 0x5bafce81));
                    break;
                }
                case 2: {
                    sb.append((char) (chars[i] ^ 0x10bbd885));
                    break;
                }
                default: {
                    sb.append((char) (~chars[i]));
                    break;
                }
            }
        }
        return sb.toString();
    }

}
