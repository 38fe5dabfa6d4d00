/*
 * Adapts the player library's buffering callback to a GVideoPlayer, forwarding the media player
 * and the buffered percentage to onMediaBufferingUpdate unchanged.
 */
package player.listener;

import com.player.views.GVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    private final GVideoPlayer player;

    public BufferingListener(GVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        this.player.onMediaBufferingUpdate(iMediaPlayer, percent);
    }
}
