/*
 * Forwards info callbacks with their what and extra codes to GVideoPlayer.onMediaInfo and hands
 * its boolean answer back to the player library.
 */
package player.listener;

import com.player.views.GVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class InfoListener implements IMediaPlayer.OnInfoListener {
    private final GVideoPlayer player;

    public InfoListener(GVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return this.player.onMediaInfo(iMediaPlayer, what, extra);
    }
}
