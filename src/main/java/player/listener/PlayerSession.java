package player.listener;

import app.player.tasks.PlayerEventDispatcher;

/**
 * The listeners that a player's errors and info go to.
 */
public class PlayerSession implements PlayerEventDispatcher.EventListener {
    public interface ErrorListener {
    }

    public interface InfoListener {
    }

    public ErrorListener errorListener;
    public InfoListener infoListener;
}
