/*
 * Adapts the player library's prepared callback by passing the ready media player to the given
 * GVideoPlayer's onMediaPrepared.
 */
package player.listener;

import com.player.views.GVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PreparedListener implements IMediaPlayer.OnPreparedListener {
    private final GVideoPlayer player;

    public PreparedListener(GVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        this.player.onMediaPrepared(iMediaPlayer);
    }
}
