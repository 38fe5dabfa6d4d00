/*
 * Stand-in for ijkplayer's native player: it decodes and renders nothing. It keeps the data source,
 * answers prepareAsync on the main looper the way a player does (buffering, then prepared; an error
 * for a source without a scheme), and counts its position from the time it has been started.
 */
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private long basePosition;
    private long startedAt;
    private SurfaceHolder display;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingListener;

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    /**
     * Finishes on the next main-looper pass with no I/O in this stub, and any source with a scheme
     * prepares; ijkplayer opens the stream, so an unreachable URL reports an error there.
     */
    @Override
    public void prepareAsync() {
        final String source = dataSource;
        handler.post(() -> {
            if (source == null || !source.equals(dataSource)) {
                return;
            }
            if (TextUtils.isEmpty(Uri.parse(source).getScheme())) {
                if (errorListener != null) {
                    errorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            if (infoListener != null) {
                infoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
            }
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(this, 100);
            }
            if (infoListener != null) {
                infoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
            }
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        });
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        basePosition = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void reset() {
        playing = false;
        prepared = false;
        basePosition = 0;
        dataSource = null;
    }

    @Override
    public void release() {
        reset();
        display = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long msec) {
        basePosition = Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? basePosition + SystemClock.uptimeMillis() - startedAt : basePosition;
    }

    @Override
    public long getDuration() {
        // a live stream has no end
        return 0;
    }

    /**
     * The holder is only stored and nothing is drawn on it in this stub, unlike ijkplayer, which
     * renders decoded video onto the surface.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * The listener is stored but never called in this stub, unlike ijkplayer, which calls it when
     * playback of a source ends.
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }
}
