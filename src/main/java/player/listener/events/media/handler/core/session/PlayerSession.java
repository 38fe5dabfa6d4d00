package player.listener.events.media.handler.core.session;

import app.player.tasks.PlaybackController;

/**
 * The listeners that a player's errors and info go to.
 */
public class PlayerSession implements PlaybackController.EventListener {
    public interface ErrorListener {
    }

    public interface InfoListener {
    }

    public ErrorListener errorListener;
    public InfoListener infoListener;
}
