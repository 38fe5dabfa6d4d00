/*
 * Plays a channel's addresses on the inherited surface view and moves to another address whenever
 * the player reports an error. play records the channel and opens one source. Each address opened
 * through setVideoPath gets a new player, and the listeners installed in attach route its
 * callbacks back into the onMedia methods here. After an error, the remaining sources are tried
 * first, counted by the static CategoryList.g_nLoadCount, and then the non-empty backup addresses
 * in order. A completed stream reopens the same address, and prepared, info and error events go
 * through the dispatcher built over this view's session.
 */
package com.player.views;

import android.content.Context;
import android.media.MediaCodec;
import android.util.AttributeSet;

import app.model.CategoryList;
import app.model.ChannelInfo;
import app.player.tasks.PlayerEventDispatcher;
import com.player.views.media.IjkVideoView;
import player.listener.BufferingListener;
import player.listener.CompletionListener;
import player.listener.ErrorListener;
import player.listener.InfoListener;
import player.listener.PreparedListener;
import player.listener.EventSink;
import player.listener.PlayerSession;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video view of the player: plays a channel's sources in turn, then its backup addresses.
 */
public class GVideoPlayer extends IjkVideoView {
    public boolean codecChanged;
    /**
     * 1 selects 16:9 and 2 selects 4:3 in onMeasure; any other value fills the whole area.
     */
    public int screenScale;
    public int bufferPercent;
    // The channel whose sources play here; null for a single address
    public ChannelInfo channel;
    /**
     * Index of the backup address in use; -1 means no backup has been tried yet, which keeps
     * source switching enabled in onMediaError.
     */
    public int backupIndex = -1;
    public final PlayerSession session = new PlayerSession();
    /**
     * Declared after session, so the dispatcher receives the already built session.
     */
    public final PlayerEventDispatcher events = new PlayerEventDispatcher(session);

    public GVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        EventSink sink = new EventSink("GVideoPlayer");
        session.errorListener = sink;
        session.infoListener = sink;
    }

    public void play(ChannelInfo channel, int sourceIndex) {
        this.channel = channel;
        // Resetting here lets a newly played channel go through its sources before its backups.
        backupIndex = -1;
        setVideoPath(sourceIndex < channel.urls.size() ? channel.urls.get(sourceIndex) : "");
    }

    @Override
    protected void attach(IMediaPlayer player) {
        // Each listener calls back into this view; setVideoPath runs this hook for every new
        // player before preparation starts.
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        player.setOnCompletionListener(new CompletionListener(this));
        player.setOnInfoListener(new InfoListener(this));
        player.setOnBufferingUpdateListener(new BufferingListener(this));
    }

    public void setScreenScale(int scale) {
        screenScale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // 1: 16:9, 2: 4:3, else the whole area
        if (screenScale == 1 || screenScale == 2) {
            int w = screenScale == 1 ? 16 : 4;
            int h = screenScale == 1 ? 9 : 3;
            // Fits the largest box of the ratio inside the area; for 1920x1200 at 16:9, 1920*9 =
            // 17280 is not above 1200*16 = 19200, so height becomes 1920*9/16 = 1080.
            if (width * h > height * w) {
                width = height * w / h;
            } else {
                height = width * h / w;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void onMediaPrepared(IMediaPlayer mp) {
        mp.start();
        events.onInfo("prepared " + path, System.currentTimeMillis(), mp.getCurrentPosition());
    }

    public boolean onMediaError(IMediaPlayer mp, int what, int extra) {
        // Captured before switching, because setVideoPath below replaces path and the lazily built
        // message must name the address that failed.
        final String failed = path;
        events.onError(() -> "error " + what + "/" + extra + " at " + failed);
        if (channel == null) {
            return true;
        }
        // With three sources the counter moves from 0 to 1, then to 2; at 2 the test 2+1 < 3 fails
        // and the backups begin.
        if (backupIndex < 0 && CategoryList.g_nLoadCount + 1 < channel.urls.size()) {
            CategoryList.g_nLoadCount++;
            setVideoPath(channel.urls.get(CategoryList.g_nLoadCount));
            return true;
        }
        // Pre-increment moves past the backup that just failed; once the list is used up,
        // backupIndex stays past its end and later errors open nothing.
        while (++backupIndex < channel.backupUrls.size()) {
            if (!channel.backupUrls.get(backupIndex).isEmpty()) {
                setVideoPath(channel.backupUrls.get(backupIndex));
                return true;
            }
        }
        // The error is always reported as handled, even when no address is left.
        return true;
    }

    // A live stream that ends is opened again
    public void onMediaCompletion(IMediaPlayer mp) {
        events.onInfo("completion " + path, System.currentTimeMillis(), mp.getCurrentPosition());
        // setVideoPath releases the ended player and prepares a new one on the same address.
        setVideoPath(path);
    }

    public boolean onMediaInfo(IMediaPlayer mp, int what, int extra) {
        events.onInfo("info " + what + "/" + extra, System.currentTimeMillis(), mp.getCurrentPosition());
        return true;
    }

    public void onMediaBufferingUpdate(IMediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    protected void onCryptoError(MediaCodec.CryptoException e) {
        events.onCryptoError(e);
    }
}
