package app.player.tasks;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands the player's errors and info to the session's listeners, on the main thread.
 */
public class PlayerEventDispatcher {
    // The session whose listeners get the events
    public interface EventListener {
    }

    // Describes an error that happened
    public interface Callback {
        String describe();
    }

    public final EventListener session;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PlayerEventDispatcher(EventListener session) {
        this.session = session;
    }

    public void onError(Callback callback) {
        handler.post(new ErrorTask(this, callback));
    }

    public void onCryptoError(MediaCodec.CryptoException error) {
        handler.post(new CryptoErrorTask(this, error));
    }

    public void onInfo(String tag, long startTime, long position) {
        handler.post(new InfoTask(this, tag, startTime, position));
    }
}
