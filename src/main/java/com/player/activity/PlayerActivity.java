/*
 * Hosts the main player and wires the app together. onCreate builds the views, the guide, the
 * channel manager, the replay controls, the exit popup and the gestures, posts the status updater
 * and starts loading the channel list. Loading fetches the feed on a worker thread; then, on the
 * main thread, a CategoryList is built and reloadChannels attaches the menu panel and posts
 * ReloadChannelTask, which plays the current channel. The current category, channel and source
 * live in CategoryList's static indices, which key handlers, swipes, the guide callbacks and
 * ChannelSource read and write, and reloadChannel applies them. A second view plays replays while
 * CategoryList.g_bUpdating is set, and an overlay window keeps playing when the user leaves the
 * app.
 */
package com.player.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.AssetResourceHandler;
import app.bridge.AssetScriptHandler;
import app.bridge.Base64ConfigHandler;
import app.bridge.DeleteHandler;
import app.bridge.ListHandler;
import app.channel.ui.ChannelManager;
import app.channel.ui.ChannelPanel;
import app.channel.ui.DialogCancelListener;
import app.channel.ui.DimensConfig;
import app.channel.ui.ExitPopup;
import app.channel.ui.ProgramGuide;
import app.channel.ui.PlayerController;
import app.channel.ui.GuideRefreshTask;
import app.channel.ui.VolumeGestureListener;
import app.dialog.ChannelUrlSaveListener;
import app.dialog.FloatingDragListener;
import app.dialog.EpgUrlSaveListener;
import app.dialog.ReloadChannelTask;
import app.dialog.PlayerProgressCallback;
import app.dialog.PlayerRefreshCallback;
import app.dialog.SplashPathClickListener;
import app.dialog.ExitImageSaveListener;
import app.dialog.StatusUpdater;
import app.dialog.TvEventListener;
import app.dialog.UserAgentClickListener;
import app.model.CategoryList;
import app.model.ChannelCategory;
import app.model.ChannelInfo;
import app.model.ProgramEntry;
import app.search.AppSetup;
import app.search.SearchClient;
import base.common.util.AppUtils.HttpUtil;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.player.R;
import com.player.views.GVideoPlayer;
import com.tvbus.engine.TVCore;
import setting.MySettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The live-TV player: the start of the program.
 */
public class PlayerActivity extends AppCompatActivity implements ExitPopup.ExitCallback {
    private static final String TAG = "PlayerActivity";
    // The port of the web list upload server
    public static int webPort = 2020;

    /**
     * Set in onCreate and onResume; onDestroy clears it only while it still points at this
     * activity, so a newer activity's reference survives an older one's destruction.
     */
    public static PlayerActivity instance;
    /**
     * Null until a list has been built; the methods that use it check for null first.
     */
    public static CategoryList currentList;
    public static long netSpeed;
    /**
     * One shared object whose fields current() overwrites from the static indices each time it is
     * called.
     */
    public static ChannelSource channelSource = new ChannelSource();
    public static ChannelOverlay channelOverlay;
    public static ProgramOverlay programOverlay;
    public static StatusUpdater speedTask;
    public static AsyncHttpServer webServer;
    public static AsyncServerSocket webSocket;
    public static TVCore tvCore;

    public Context sourceData;
    public MySettings settings;
    public GVideoPlayer videoView;
    // plays the replays
    public GVideoPlayer backupVideoView;
    public TextView netSpeedView;
    public TextView timeView;
    public TextView dateView;
    public TextView statusView;
    public TextView seekHintView;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * The address played when message 1002 arrives; it stays empty until something stores one.
     */
    public String p2pPlayUrl = "";
    public boolean floatingMode;
    public GVideoPlayer floatingPlayer;
    public WindowManager windowManager;
    /**
     * The length of the replayed programme in milliseconds; seeks during a replay are clamped to
     * it.
     */
    public int replayDuration;
    public ChannelPanel menuPanel;
    public ProgramGuide guide;
    public ChannelManager channelList;
    public PlayerController replayControls;
    public ExitPopup exitPopup;
    public GestureDetector gestureDetector;
    public final SearchClient searchClient = new SearchClient();

    /**
     * Message 1002 plays p2pPlayUrl and message 1003 reloads the channel list; any other what
     * value is ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1002) {
                // Clearing the channel first means the view plays the bare address rather than an
                // entry of the list.
                videoView.channel = null;
                videoView.setVideoPath(p2pPlayUrl);
            } else if (msg.what == 1003) {
                loadChannelList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        sourceData = this;
        settings = MySettings.get();
        DimensConfig.init(this);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.video_view);
        backupVideoView = findViewById(R.id.backup_video_view);
        netSpeedView = findViewById(R.id.net_speed_text);
        timeView = findViewById(R.id.time_text);
        dateView = findViewById(R.id.date_text);
        statusView = findViewById(R.id.status_text);
        seekHintView = findViewById(R.id.seek_hint);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        channelOverlay = new ChannelOverlay(findViewById(R.id.channel_text));
        programOverlay = new ProgramOverlay(findViewById(R.id.epg_text));

        guide = new ProgramGuide(this);
        // Set before any list loads, because the guide's back-to-live and channel actions go
        // through it.
        ProgramGuide.callback = new PlayerCallback();
        channelList = new ChannelManager(this);
        replayControls = new PlayerController(this);
        replayControls.progressListener = new PlayerProgressCallback(this);
        searchClient.listener = new PlayerRefreshCallback(this);
        exitPopup = new ExitPopup(this);
        // A focusable popup, so the cancel button can take focus when Back opens it.
        exitPopup.popupWindow = new PopupWindow(exitPopup.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        exitPopup.callback = this;

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Seeds the gesture volume from the music stream once; later changes are tracked by the
        // gesture listener.
        VolumeGestureListener.currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // No menu exists yet, so long press stays off; reloadChannels rebuilds the gestures with
        // the panel.
        buildGestures(null);

        speedTask = new StatusUpdater(this);
        handler.post(speedTask);
        loadChannelList();
        if (settings.isUseWebDiy()) {
            startWebDiy(this);
        }
    }

    // Touch: taps, swipes and the volume; a long press opens the settings menu once there is one
    private void buildGestures(ChannelPanel menu) {
        // A failure is logged and gestureDetector keeps its earlier value, possibly null, which
        // dispatchTouchEvent checks.
        try {
            VolumeGestureListener gestures = new VolumeGestureListener(guide, channelList, menu, replayControls, findViewById(R.id.volume_text));
            gestures.callback = new GestureCallback(this);
            gestureDetector = new GestureDetector(this, gestures);
            gestureDetector.setIsLongpressEnabled(menu != null);
        } catch (RuntimeException e) {
            Log.e(TAG, "touch gestures not built", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // back through the launcher: the floating window closes as a tap closes it
        if (floatingMode) {
            closeFloatingWindow();
        }
    }

    // Leaving the app while a channel plays moves the player to a small window
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Nothing happens when a window already floats, when nothing is playing, or when overlay
        // permission is missing.
        if (floatingMode || videoView.mediaPlayer == null || !videoView.mediaPlayer.isPlaying()
                || !Settings.canDrawOverlays(this)) {
            return;
        }
        // A third of the screen on each side: 1920 by 1080 gives a 640 by 360 window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                DimensConfig.screenSize.x / 3, DimensConfig.screenSize.y / 3,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        floatingPlayer = new GVideoPlayer(getApplicationContext(), null);
        floatingPlayer.setOnTouchListener(new FloatingDragListener(this, params, floatingPlayer));
        windowManager.addView(floatingPlayer, params);
        // The overlay opens its own stream of the same address, and the main player pauses rather
        // than stops, so closeFloatingWindow can restart it.
        floatingPlayer.setVideoPath(videoView.path);
        videoView.mediaPlayer.pause();
        floatingMode = true;
    }

    // The floating window goes with its player, and the main player plays again
    public void closeFloatingWindow() {
        // The flag is cleared first, so onResume does not try to close the window a second time.
        floatingMode = false;
        windowManager.removeView(floatingPlayer);
        floatingPlayer.stopPlayback();
        floatingPlayer.release();
        // The main player may have been released meanwhile, so it resumes only if it still exists.
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending posts such as the status updater, so none runs against released views.
        handler.removeCallbacksAndMessages(null);
        videoView.release();
        backupVideoView.release();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Every new touch sets this flag before the detector sees the event.
            VolumeGestureListener.seeking = true;
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // The detector only observes; the views still receive every touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (settings.isQuickExitStyle()) {
                    finish();
                } else {
                    exitPopup.popupWindow.showAtLocation(videoView, Gravity.CENTER, 0, 0);
                    exitPopup.cancelButton.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                if (menuPanel != null) {
                    menuPanel.defaultForward = true;
                    menuPanel.showMenu();
                } else {
                    showStatus("No channel list: the menu needs one");
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The reverse setting flips the direction: Up without reversal gives true !=
                // false, so the channel goes up; Up with reversal gives true != true, so it goes
                // down.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) != settings.isReverseSwitchStyle()) {
                    switchChannelUp(this);
                } else {
                    switchChannelDown(this);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // During a replay left and right seek by ten seconds; otherwise left steps the
                // source back, as a right swipe does.
                if (CategoryList.g_bUpdating) {
                    seekBackward();
                } else {
                    handleSwipeRight(this);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (CategoryList.g_bUpdating) {
                    seekForward();
                } else {
                    handleSwipeLeft(this);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The setting chooses between the channel list and the full programme guide.
                if (settings.isShiJiListStyle()) {
                    channelList.showList();
                } else {
                    guide.keyTriggered = true;
                    guide.showPanel();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfirmed() {
        exitPopup.popupWindow.dismiss();
        finish();
    }

    public void onExitPopupDismissed() {
        videoView.requestFocus();
    }

    public void showStatus(String text) {
        statusView.setText(text);
        statusView.setVisibility(View.VISIBLE);
    }

    // Fetches the feed of the channel URL setting, then builds the list
    public void loadChannelList() {
        final String url = settings.getChannelUrl();
        new Thread(() -> {
            // Without a URL, or when the fetch fails, the previously held feed text is used again.
            String feed = AppSetup.channelFeed;
            if (!url.isEmpty()) {
                try {
                    feed = HttpUtil.httpGet(url);
                    // Set only after a successful fetch; a later failed fetch leaves it true.
                    AppSetup.enabled = true;
                } catch (Exception e) {
                    Log.w(TAG, "channel feed not fetched: " + url, e);
                }
            }
            final String text = feed;
            // The list and the views are touched on the main thread only.
            handler.post(() -> {
                AppSetup.channelFeed = text;
                buildChannelList();
            });
        }).start();
    }

    public void buildChannelList() {
        try {
            // If construction throws, currentList keeps its earlier value, and the user sees the
            // error in the status line.
            currentList = new CategoryList(sourceData);
        } catch (RuntimeException e) {
            Log.e(TAG, "channel list not built", e);
            showStatus("Channel list not built: " + e);
            return;
        }
        reloadChannels();
    }

    // Joins the panels to the list that was built, then plays the current channel
    public void reloadChannels() {
        // The panel is rebuilt for the new list, and the gestures are rebuilt with it so long
        // press opens this menu.
        CategoryList.g_bLoaded = true;
        menuPanel = new ChannelPanel(this, currentList);
        menuPanel.listener = new PanelListener(this);
        buildGestures(menuPanel);
        // Restores the source last used for this channel, as saved by changeSource.
        if (settings.isRememberURLIndex()) {
            CategoryList.g_nLoadCount = settings.getUrlIndex(channelSource.current());
        }
        // Posted rather than called, so playback starts on a later pass of the main loop.
        handler.post(new ReloadChannelTask(this));
        if (settings.isUseP2P()) {
            startP2p(this);
        }
    }

    // Plays the current channel at the current source
    public void reloadChannel() {
        if (currentList == null) {
            showStatus("No channel list");
            return;
        }
        // Any replay is stopped first, so the live view is the one that plays.
        leaveReplay();
        final ChannelInfo channel = currentList.currentChannel();
        videoView.setScreenScale(settings.getScreenScale());
        videoView.play(channel, CategoryList.g_nLoadCount);
        // The indices are saved so the next start resumes on this channel.
        settings.saveCategoryIndex(CategoryList.g_nCategoryIndex);
        settings.saveChannelIndex(CategoryList.g_nChannelIndex);
        channelOverlay.showCurrent();
        programOverlay.showCurrent();
        channelList.refresh();
        // The channel is captured, so a later switch does not change which channel this refresh is
        // for.
        new Thread(() -> searchClient.refresh(channel)).start();
    }

    // The codec setting changed: the current address plays again
    public void reloadPlayer() {
        videoView.setVideoPath(videoView.path);
        // Cleared once the address has been set again, so the change is applied only once.
        videoView.codecChanged = false;
    }

    public static void changeSource(PlayerActivity activity) {
        if (activity.settings.isRememberURLIndex()) {
            // Remembers the source index before replaying, so reloadChannels restores it next
            // time.
            activity.settings.saveUrlIndex(channelSource.current());
        }
        activity.reloadChannel();
    }

    public static void switchChannelUp(PlayerActivity activity) {
        activity.switchChannel(-1);
    }

    public static void switchChannelDown(PlayerActivity activity) {
        activity.switchChannel(1);
    }

    // Moves step channels on, into the next category only where the setting says so
    public void switchChannel(int step) {
        if (currentList == null || currentList.isEmpty()) {
            showStatus("No channel list");
            return;
        }
        currentList.currentCategory();
        int category = CategoryList.g_nCategoryIndex;
        int channel = CategoryList.g_nChannelIndex + step;
        int count = currentList.get(category).channels.size();
        // Leaving the category's range either wraps inside it or, with the setting, moves to a
        // neighbouring category.
        if (channel < 0 || channel >= count) {
            if (settings.isSwitchChannelInAll()) {
                // categories without channels are stepped over
                do {
                    // Moving back adds size minus one, which is minus one modulo size: with 5
                    // categories, stepping back from 0 gives (0 + 4) % 5 = 4.
                    category = (category + (step > 0 ? 1 : currentList.size() - 1)) % currentList.size();
                    count = currentList.get(category).channels.size();
                } while (count == 0 && category != CategoryList.g_nCategoryIndex);
            }
            // Forward lands on the first channel and back on the last. With 10 channels at index 9
            // and step +1, and without the setting, the result is channel 0 of the same category;
            // Math.max keeps an empty category at 0.
            channel = step > 0 ? 0 : Math.max(0, count - 1);
        }
        CategoryList.g_nCategoryIndex = category;
        CategoryList.g_nChannelIndex = channel;
        // Each channel starts on its remembered source, or on the first one.
        CategoryList.g_nLoadCount = settings.isRememberURLIndex() ? settings.getUrlIndex(channelSource.current()) : 0;
        reloadChannel();
    }

    // Horizontal swipes change the source
    public static void handleSwipeLeft(PlayerActivity activity) {
        activity.stepSource(1);
    }

    public static void handleSwipeRight(PlayerActivity activity) {
        activity.stepSource(-1);
    }

    private void stepSource(int step) {
        if (currentList == null) {
            showStatus("No channel list");
            return;
        }
        // At least 1, so the modulo never divides by zero. With 3 sources at index 0 and step -1:
        // (0 - 1 + 3) % 3 = 2.
        int count = Math.max(1, currentList.currentChannel().urls.size());
        CategoryList.g_nLoadCount = (CategoryList.g_nLoadCount + step + count) % count;
        changeSource(this);
    }

    public static void handleSingleTap(PlayerActivity activity) {
        if (CategoryList.g_bUpdating) {
            activity.replayControls.show();
        }
    }

    // Replays a past programme in the second view
    public void startReplay(ChannelInfo channel, ProgramEntry program) {
        videoView.setVisibility(View.GONE);
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.pause();
        }
        backupVideoView.setVisibility(View.VISIBLE);
        backupVideoView.play(channel, CategoryList.g_nLoadCount);
        // Times are HH:mm strings: 20:00 to 21:30 gives 1290 - 1200 = 90 minutes, or 5,400,000 ms.
        // A programme crossing midnight, such as 23:30 to 00:30, gives a negative span, and the
        // result is 0.
        replayDuration = (int) Math.max(0, minutes(program.endTime) - minutes(program.startTime)) * 60000;
        // g_bUpdating marks replay mode for keys, seeks and taps.
        CategoryList.g_bUpdating = true;
        CategoryList.g_bReady = true;
        CategoryList.g_bDirty = true;
        replayControls.show();
    }

    public void leaveReplay() {
        if (CategoryList.g_bUpdating) {
            // The replay view is stopped and hidden, and the live view is shown again before the
            // flags clear.
            backupVideoView.stopPlayback();
            backupVideoView.release();
            backupVideoView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            replayControls.hide();
        }
        CategoryList.g_bUpdating = false;
        CategoryList.g_bReady = false;
    }

    /**
     * Returns minutes since midnight; a null or malformed string or one without a colon gives 0,
     * because the parse and index errors are RuntimeExceptions.
     */
    private static long minutes(String time) {
        try {
            String[] parts = time.split(":");
            return Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void seek(int current, int duration) {
        GVideoPlayer player = CategoryList.g_bUpdating ? backupVideoView : videoView;
        if (player.mediaPlayer != null) {
            // With a known duration the target is capped, so 10 s past the end of a 90-minute
            // replay seeks to 5,400,000 ms; a duration of 0, as the guide passes, seeks uncapped.
            player.mediaPlayer.seekTo(duration > 0 ? Math.min(current, duration) : current);
        }
        if (CategoryList.g_bUpdating) {
            replayControls.show();
        }
    }

    public void seekForward() {
        seek(backupVideoView.getCurrentPosition() + 10000, replayDuration);
    }

    public void seekBackward() {
        // Backward floors at 0, and forward relies on the cap in seek.
        seek(Math.max(0, backupVideoView.getCurrentPosition() - 10000), replayDuration);
    }

    public void showSeekHint() {
        seekHintView.setVisibility(View.VISIBLE);
        // The hint hides itself two seconds later.
        handler.postDelayed(() -> seekHintView.setVisibility(View.GONE), 2000);
    }

    // The programme guide came in: what shows it is drawn again
    public void refreshPlayback() {
        // The guide redraws first, then the channel list and the programme overlay, both on the
        // main thread in that order.
        handler.post(new GuideRefreshTask(guide));
        handler.post(this::refresh);
    }

    public void refresh() {
        channelList.refresh();
        update();
    }

    public void update() {
        // The overlay text is updated only while it is visible, so a refresh never pops it up.
        if (programOverlay.isShowing()) {
            programOverlay.showCurrent();
        }
    }

    public static void openEpg(PlayerActivity activity) {
        activity.guide.keyTriggered = true;
        activity.guide.showPanel();
    }

    /**
     * The factory receives the text field, so the listener reads the text when OK is pressed;
     * cancel only closes the dialog.
     */
    private static void openSetting(PlayerActivity activity, String title, String value, EditTextListener listener) {
        EditText input = new EditText(activity);
        input.setSingleLine();
        input.setText(value);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, listener.create(activity, input))
                .setNegativeButton(android.R.string.cancel, DialogCancelListener.INSTANCE)
                .show();
    }

    private interface EditTextListener {
        DialogInterface.OnClickListener create(PlayerActivity activity, EditText input);
    }

    public static void openChannelUrlSetting(PlayerActivity activity) {
        openSetting(activity, "Channel list URL", activity.settings.getChannelUrl(), ChannelUrlSaveListener::new);
    }

    public static void openEpgServerSetting(PlayerActivity activity) {
        openSetting(activity, "Programme guide server", activity.settings.getEpgUrl(), EpgUrlSaveListener::new);
    }

    public static void openUserAgentSetting(PlayerActivity activity) {
        openSetting(activity, "User agent", activity.settings.getUserAgent(), UserAgentClickListener::new);
    }

    public static void openSplashImageSetting(PlayerActivity activity) {
        openSetting(activity, "Splash image URL", activity.settings.getSplashPng(), SplashPathClickListener::new);
    }

    public static void openExitImageSetting(PlayerActivity activity) {
        openSetting(activity, "Exit image URL", activity.settings.getExitPng(), ExitImageSaveListener::new);
    }

    // Starts the P2P engine; it hands the address to play back through TvEventListener
    public static void startP2p(PlayerActivity activity) {
        // The engine is created and initialised once per process, then reused.
        if (tvCore == null) {
            tvCore = new TVCore();
            tvCore.init();
        }
        // the address goes back to the activity that asked for it
        tvCore.setTVListener(new TvEventListener(activity));
        tvCore.start(channelSource.current().url);
    }

    // Starts the web server through which a phone uploads channel lists
    public static void startWebDiy(PlayerActivity activity) {
        // Started at most once per process; later calls return at once.
        if (webServer != null) {
            return;
        }
        webServer = new AsyncHttpServer();
        webServer.get("/", new AssetResourceHandler("index.html"));
        webServer.get("/app.js", new AssetScriptHandler("app.js"));
        webServer.get("/list", new ListHandler());
        webServer.post("/upload", new Base64ConfigHandler());
        webServer.get("/delete", new DeleteHandler());
        webSocket = webServer.listen(AsyncServer.getDefault(), webPort);
        // Logs the port actually bound, or the configured port if listen returned null.
        Log.i(TAG, "web list upload on port " + (webSocket == null ? webPort : webSocket.getLocalPort()));
    }

    /**
     * The channel and source that play.
     */
    public static final class ChannelSource {
        public String name = "";
        public String url = "";
        public int index;

        /**
         * Refreshes the fields from the static indices; the URL is empty when the index is out of
         * range, for example index 3 on a channel with 2 sources.
         */
        public ChannelSource current() {
            index = CategoryList.g_nLoadCount;
            if (currentList == null) {
                name = url = "";
                return this;
            }
            ChannelInfo channel = currentList.currentChannel();
            name = channel.name;
            url = index < channel.urls.size() ? channel.urls.get(index) : "";
            return this;
        }
    }

    /**
     * A text over the picture that hides itself after five seconds.
     */
    public static class InfoOverlay implements Runnable {
        public final TextView view;

        InfoOverlay(TextView view) {
            this.view = view;
        }

        public boolean isShowing() {
            return view.getVisibility() == View.VISIBLE;
        }

        void show(String text) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
            // Showing again cancels the earlier hide, so the five seconds count from the latest
            // text.
            view.removeCallbacks(this);
            view.postDelayed(this, 5000);
        }

        @Override
        public void run() {
            view.setVisibility(View.GONE);
        }
    }

    // Shows the category and the channel that play
    public static class ChannelOverlay extends InfoOverlay {
        ChannelOverlay(TextView view) {
            super(view);
        }

        public void showCurrent() {
            if (currentList != null) {
                ChannelCategory category = currentList.currentCategory();
                ChannelInfo channel = currentList.currentChannel();
                // Shows the category id, two spaces, the channel id, a space and the channel name.
                show(category.id + "  " + channel.id + " " + channel.name);
            }
        }
    }

    // Shows the programme now and next
    public static class ProgramOverlay extends InfoOverlay {
        ProgramOverlay(TextView view) {
            super(view);
        }

        public void showCurrent() {
            if (currentList != null) {
                ChannelInfo channel = currentList.currentChannel();
                // The current programme on the first line and the next one on the second.
                show(channel.getCurrentProgram() + "\n" + channel.getNextProgram());
            }
        }
    }

    public static class PanelListener implements ChannelPanel.PlayerCallback {
        public final PlayerActivity activity;

        public PanelListener(PlayerActivity activity) {
            this.activity = activity;
        }
    }

    public static class GestureCallback implements VolumeGestureListener.PlayerControlCallback {
        public final PlayerActivity activity;

        public GestureCallback(PlayerActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * What the programme guide and the channel list ask of the player.
     */
    public static class PlayerCallback {
        public void onChannelSelected(int category, int channel) {
            CategoryList.g_nCategoryIndex = category;
            CategoryList.g_nChannelIndex = channel;
            // A newly chosen channel starts on its first source.
            CategoryList.g_nLoadCount = 0;
            instance.reloadChannel();
        }

        public void playChannel(int category, int channel) {
            onChannelSelected(category, channel);
        }

        // A past programme of the channel that the guide shows replays
        public void selectItem(int category, int channel, int day, int program) {
            // The category and channel arguments are not read: the replay uses the channel that
            // the guide's programme column shows.
            ChannelInfo info = instance.guide.programAdapter.dataSource;
            instance.startReplay(info, info.schedule.get(day).get(program));
        }

        // A programme to come is booked: StatusUpdater switches to it at its start
        public void playItem(int category, int channel, int day, int program) {
            // Day 6 is today: day 7 with a start of 08:15 books tomorrow at 08:15:00, stored as
            // seconds since the epoch.
            ProgramEntry entry = instance.guide.programAdapter.dataSource.schedule.get(day).get(program);
            long start = minutes(entry.startTime);
            Calendar time = Calendar.getInstance();
            time.add(Calendar.DAY_OF_YEAR, day - 6);
            time.set(Calendar.HOUR_OF_DAY, (int) (start / 60));
            time.set(Calendar.MINUTE, (int) (start % 60));
            time.set(Calendar.SECOND, 0);
            MySettings.get().saveAppointment(category, channel, day, program, time.getTimeInMillis() / 1000);
        }
    }
}
