/*
 * Forwards error callbacks with their what and extra codes to GVideoPlayer.onMediaError and
 * returns its boolean answer to the player library unchanged.
 */
package player.listener;

import com.player.views.GVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class ErrorListener implements IMediaPlayer.OnErrorListener {
    private final GVideoPlayer player;

    public ErrorListener(GVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        return this.player.onMediaError(iMediaPlayer, what, extra);
    }
}
