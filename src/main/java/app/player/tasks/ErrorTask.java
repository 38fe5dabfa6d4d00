/*
 * A Runnable that PlayerEventDispatcher.onError posts to the main looper. When it runs, it reads
 * the error listener of the dispatcher's session and, if one is set, passes it a message together
 * with the callback that describes the error. It keeps the dispatcher and the callback from
 * construction and changes neither.
 */
package app.player.tasks;

import player.listener.EventSink;
import player.listener.PlayerSession;

public class ErrorTask implements Runnable {
    public final PlayerEventDispatcher dispatcher;
    public final PlayerEventDispatcher.Callback callback;

    public ErrorTask(PlayerEventDispatcher dispatcher, PlayerEventDispatcher.Callback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The casts require the session to be a PlayerSession and the listener to be an EventSink;
        // any other type throws ClassCastException here on the main thread.
        PlayerSession.ErrorListener errorListener = ((PlayerSession) dispatcher.session).errorListener;
        // With no listener registered, the error is dropped without any trace.
        if (errorListener != null) {
            ((EventSink) errorListener).onError(unmaskString("").intern(), callback);
        }
    }

    private static int unmaskInt(int n) {
        int[] arr = new int[4];
        arr[3] = (n >> 24) & 255;
        arr[2] = (n >> 16) & 255;
        arr[1] = (n >> 8) & 255;
        arr[0] = (n >> 0) & 255;
        for (int i = 0; i < arr.length; i++) {
            // Only each element's low byte survives the final masks, so the four bytes share one
            // key byte.
            arr[i] = arr[i] ^ 0xc4c8f567;
        }
        return (arr[0] & 255)
                | ((arr[1] & 255) << 8)
                | ((arr[2] & 255) << 16)
                | ((arr[3] & 255) << 24);
    }

    private static String unmaskString(String arg) {
        StringBuilder sb = new StringBuilder();
        char[] chars = arg.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The index modulo 4 selects one of three XOR keys, truncated to 16 bits by the char
            // cast, or a bitwise complement.
            switch (i % 4) {
                case 0: {
                    sb.append((char) (chars[i] ^ 0x40be5));
                    break;
                }
                case 1: {
                    sb.append((char) (chars[i] ^ 0x58641ae1));
                    break;
                }
                case 2: {
                    sb.append((char) (chars[i] ^ 0x52769199));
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
