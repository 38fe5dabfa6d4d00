/*
 * Drives the replay controls over the activity's backupVideoView. show makes the controls visible,
 * focuses the play button, refreshes the position and restarts a five-second hide timer.
 * updateProgress reposts itself every second while the controls are visible, and hide stops that
 * loop. The play button toggles the MediaPlayer between playing and paused. User drags on the seek
 * bar go to progressListener together with the bar's maximum.
 */
package app.channel.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import app.search.NetUtil;
import com.player.R;
import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

/**
 * The replay controls: play and pause, the position, a bar to seek with; they hide after five seconds.
 */
public class PlayerController implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActivity activity;
    public final View controls;
    public final Button playButton;
    public final TextView progressText;
    public final SeekBar seekBar;
    public final Handler handler = new Handler();
    /**
     * Both tasks are single instances so that removeCallbacks can cancel what was posted earlier.
     */
    public final Runnable progressTask = new ProgressUpdateTask(this);
    public final Runnable hideTask = new HideControlsTask(this);
    /**
     * Optional. When it is null, seek-bar moves by the user are ignored.
     */
    public ChannelPresenter.ProgressListener progressListener;

    public PlayerController(PlayerActivity activity) {
        this.activity = activity;
        controls = activity.findViewById(R.id.replay_controls);
        playButton = activity.findViewById(R.id.replay_play);
        progressText = activity.findViewById(R.id.replay_progress);
        seekBar = activity.findViewById(R.id.replay_seek);
        playButton.setOnClickListener(new PlayClickListener(this));
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void show() {
        controls.setVisibility(View.VISIBLE);
        playButton.requestFocus();
        updateProgress();
        // Removing first leaves one pending hide, so each show gives a fresh five seconds.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 5000);
    }

    public void onPlayClicked(View v) {
        GVideoPlayer player = activity.backupVideoView;
        // With no MediaPlayer yet, the click only shows the controls again.
        if (player.mediaPlayer != null) {
            if (player.mediaPlayer.isPlaying()) {
                player.mediaPlayer.pause();
                // The label names the next action, so after pausing it offers play.
                playButton.setText(R.string.replay_play);
            } else {
                player.mediaPlayer.start();
                playButton.setText(R.string.replay_pause);
            }
        }
        show();
    }

    // Shows the position each second while the controls show
    public void updateProgress() {
        // Stops the one-second loop once the controls are no longer visible, even if a tick was
        // already queued.
        if (controls.getVisibility() != View.VISIBLE) {
            return;
        }
        long position = activity.backupVideoView.getCurrentPosition();
        // The maximum is set again on every tick, so a changed replayDuration takes effect within
        // a second.
        seekBar.setMax(activity.replayDuration);
        seekBar.setProgress((int) position);
        // Integer division drops the remainder: 83500 becomes 83 before formatting.
        progressText.setText(NetUtil.formatDuration(position / 1000));
        // Removing first keeps a single pending tick when show calls this while a tick is queued.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000);
    }

    public void hide() {
        controls.setVisibility(View.GONE);
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // fromUser excludes the setProgress calls made by updateProgress, so only the user's own
        // changes are reported.
        if (fromUser && progressListener != null) {
            progressListener.onSeek(progress, bar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
