/*
 * Stand-in for ijkplayer's player interface (a native media decoder that no registry serves).
 * It holds the members that this project calls; IjkMediaPlayer beside it is the plain player behind it.
 */
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

public interface IMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDataSource(String path);

    String getDataSource();

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setDisplay(SurfaceHolder holder);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
}
