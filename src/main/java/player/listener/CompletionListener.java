/*
 * Adapts the player library's completion callback by forwarding the finished media player to the
 * given GVideoPlayer's onMediaCompletion.
 */
package player.listener;

import com.player.views.GVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class CompletionListener implements IMediaPlayer.OnCompletionListener {
    private final GVideoPlayer player;

    public CompletionListener(GVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        this.player.onMediaCompletion(iMediaPlayer);
    }
}
