/*
 * Logs a player's errors under the name given at construction. onError logs the tag followed by
 * the callback's describe() text at error level, and onCryptoError logs the tag with the exception
 * message and passes the exception on as the throwable.
 */
package player.listener;

import android.media.MediaCodec;
import android.util.Log;

import app.player.tasks.PlayerEventDispatcher;

/**
 * Receives a player's errors and info and logs them under its name.
 */
public class EventSink implements PlayerSession.ErrorListener, PlayerSession.InfoListener, Entry {
    public final String name;

    public EventSink(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public void onError(String tag, PlayerEventDispatcher.Callback callback) {
        Log.e(name, tag + callback.describe());
    }

    public void onCryptoError(String tag, MediaCodec.CryptoException error) {
        Log.e(name, tag + error.getMessage(), error);
    }
}
