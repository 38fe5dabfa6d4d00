/*
 * Owns one media player at a time for the address in path and shows it on this view's surface.
 * setVideoPath releases any earlier player, builds a new one, installs listeners through the
 * overridable attach hook, and starts asynchronous preparation. The surface holder callbacks
 * connect or detach the display as the surface appears or goes away, so a player created before
 * the surface exists is shown once it does.
 */
package com.player.views.media;

import android.content.Context;
import android.media.MediaCodec;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A surface that plays one address through an IMediaPlayer.
 */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {
    public IMediaPlayer mediaPlayer;
    public String path;
    public IMediaPlayer.OnCompletionListener completionListener;
    private SurfaceHolder surface;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Kept in the field so players created later by setVideoPath also get it through attach.
     */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    public void setVideoPath(String path) {
        this.path = path;
        release();
        mediaPlayer = new IjkMediaPlayer();
        // Listeners are set before preparation starts.
        attach(mediaPlayer);
        mediaPlayer.setDataSource(path);
        // surface is null until surfaceCreated runs, and that callback sets the display then.
        mediaPlayer.setDisplay(surface);
        try {
            mediaPlayer.prepareAsync();
        } catch (MediaCodec.CryptoException e) {
            // Passed to the hook, which does nothing in this class.
            onCryptoError(e);
        }
    }

    // Sets the player's listeners
    protected void attach(IMediaPlayer player) {
        player.setOnCompletionListener(completionListener);
    }

    protected void onCryptoError(MediaCodec.CryptoException e) {
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling makes a repeated release, or one made before any player exists, do nothing.
            mediaPlayer = null;
        }
    }

    public int getCurrentPosition() {
        // Returns 0 while no player exists; the long position is narrowed to int.
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
