/*
 * Reads and writes the player's settings in a private SharedPreferences file named "settings".
 * Each getter supplies its own default for an absent key, and each setter writes one key with
 * apply(), so later reads on the same preferences see the value at once while the disk write
 * happens in the background. get() keeps one shared instance bound to MyApplication.app and
 * rebuilds it when that context changes. Booleans are flipped through toggle, which reads the
 * current value with the same default that the getter reports.
 */
package setting;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.ChannelInfo;
import com.player.activity.MyApplication;
import com.player.activity.PlayerActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * The player's settings, kept in SharedPreferences.
 */
public class MySettings {
    /**
     * Cached by get() and replaced whenever its context is no longer the current
     * MyApplication.app.
     */
    private static MySettings instance;
    private final Context context;
    private final SharedPreferences prefs;

    public MySettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    // The settings of the running application
    public static MySettings get() {
        // The contexts are compared by reference, so a replaced application object yields a fresh
        // instance rather than one that reads through an old context.
        if (instance == null || instance.context != MyApplication.app) {
            instance = new MySettings(MyApplication.app);
        }
        return instance;
    }

    /**
     * Shared by every switch getter; def is what a key that was never written reports.
     */
    private boolean flag(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * Stores the negation of the current value using the getter's own default, so the first toggle
     * of an unset key flips away from that default: show_time unset reads true, so one toggle
     * stores false.
     */
    private void toggle(String key, boolean def) {
        prefs.edit().putBoolean(key, !flag(key, def)).apply();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Removes every key, including the booking, the hidden categories and the stored positions;
     * each getter then falls back to its default.
     */
    public void clearSettings() {
        prefs.edit().clear().apply();
    }

    // Sources of the channel list, the EPG and the pictures
    public String getChannelUrl() { return prefs.getString("channel_url", ""); }
    public void saveChannelUrl(String url) { putString("channel_url", url); }
    public String getBackupChannelUrl() { return prefs.getString("backup_channel_url", ""); }
    public void saveBackupChannelUrl(String url) { putString("backup_channel_url", url); }
    /**
     * The EPG address lives under the key "server", so renaming the key would leave stored
     * addresses unread.
     */
    public String getEpgUrl() { return prefs.getString("server", ""); }
    public void saveEpgUrl(String url) { putString("server", url); }
    public String getUserAgent() { return prefs.getString("user_agent", ""); }
    public void saveUserAgent(String agent) { putString("user_agent", agent); }
    public String getSplashPng() { return prefs.getString("splash_png", ""); }
    public void saveSplashPng(String url) { putString("splash_png", url); }
    public String getExitPng() { return prefs.getString("exit_png", ""); }
    public void saveExitPng(String url) { putString("exit_png", url); }
    public String getFeedKey() { return prefs.getString("feed_key", ""); }
    public void setFeedKey(String key) { putString("feed_key", key); }
    public String getSerial() { return prefs.getString("serial", ""); }
    public String getProvince() { return prefs.getString("province", ""); }
    public void saveProvince(String province) { putString("province", province); }

    // Where playback stands
    public int getCategoryIndex() { return prefs.getInt("category_index", 0); }
    public void saveCategoryIndex(int index) { putInt("category_index", index); }
    public int getChannelIndex() { return prefs.getInt("channel_index", 0); }
    public void saveChannelIndex(int index) { putInt("channel_index", index); }
    /**
     * Each source has its own key: a source whose name is live and whose index is 2 is saved under
     * url_index_live as 2, and is read back with a default of 0.
     */
    public int getUrlIndex(PlayerActivity.ChannelSource source) { return prefs.getInt("url_index_" + source.name, 0); }
    public void saveUrlIndex(PlayerActivity.ChannelSource source) { putInt("url_index_" + source.name, source.index); }
    /**
     * The whole url is part of the key, so each address keeps its own position.
     */
    public void saveSeekPos(String url, int position) { putInt("seek_pos_" + url, position); }

    // A booked programme: 1 category, 2 channel, 3 day, 4 programme
    public int getAppointment(int which) { return prefs.getInt("appointment_" + which, -1); }
    /**
     * Returned in whatever unit the caller saved; the tests store seconds (currentTimeMillis /
     * 1000). 0 means nothing is booked.
     */
    public long getAppointTs() { return prefs.getLong("appoint_ts", 0); }

    /**
     * All five values go through one editor and one apply(), so a reader sees either the old
     * booking or the new one, never a mix. getAppointment(1) to getAppointment(4) return them in
     * the order category, channel, day, programme.
     */
    public void saveAppointment(int category, int channel, int day, int program, long ts) {
        prefs.edit().putInt("appointment_1", category).putInt("appointment_2", channel)
                .putInt("appointment_3", day).putInt("appointment_4", program)
                .putLong("appoint_ts", ts).apply();
    }

    /**
     * Removes all five keys together, after which getAppointment reports -1 and getAppointTs
     * reports 0.
     */
    public void clearAppointment() {
        prefs.edit().remove("appointment_1").remove("appointment_2").remove("appointment_3")
                .remove("appointment_4").remove("appoint_ts").apply();
    }

    // Choices of the menu
    public int getScreenScale() { return prefs.getInt("screen_scale", 0); }
    public void saveScreenScale(int index) { putInt("screen_scale", index); }
    public int getMediaCodec() { return prefs.getInt("media_codec", 0); }
    public void saveMediaCodec(int index) { putInt("media_codec", index); }
    public int getTimeOut() { return prefs.getInt("time_out", 0); }
    public void saveTimeOut(int index) { putInt("time_out", index); }
    public int getChannelListStyle() { return prefs.getInt("channel_list_style", 0); }
    public void saveChannelListStyle(int index) { putInt("channel_list_style", index); }

    /**
     * The empty default is used only while the key is absent, and membership is an exact string
     * match.
     */
    public boolean isCategoryHide(String category) {
        return prefs.getStringSet("hidden_categories", new HashSet<>()).contains(category);
    }

    public void toggleHideCategory(String category) {
        // The set returned by getStringSet must not be modified, so a copy is edited and then
        // stored.
        Set<String> hidden = new HashSet<>(prefs.getStringSet("hidden_categories", new HashSet<>()));
        // remove returns false when the name is absent, so one call either clears it or adds it:
        // toggling "Kids" twice leaves the set as it was.
        if (!hidden.remove(category)) {
            hidden.add(category);
        }
        prefs.edit().putStringSet("hidden_categories", hidden).apply();
    }

    /**
     * Checked by channel name, so two channels with the same name share one favourite state.
     */
    public boolean isChannelFavored(ChannelInfo channel) {
        return prefs.getStringSet("favorites", new HashSet<>()).contains(channel.name);
    }

    // Switches
    public boolean isShowTime() { return flag("show_time", true); }
    /**
     * Defaults differ: show_time, show_net_speed and epg are on until toggled, and every other
     * switch starts off.
     */
    public void toggleShowTime() { toggle("show_time", true); }
    public boolean isShowNetSpeed() { return flag("show_net_speed", true); }
    public void toggleShowNetSpeed() { toggle("show_net_speed", true); }
    public boolean isEyeProtectMode() { return flag("eye_protect", false); }
    public void toggleEyeProtectMode() { toggle("eye_protect", false); }
    public boolean isChannelNumHide() { return flag("hide_channel_num", false); }
    public void toggleHideChannelNum() { toggle("hide_channel_num", false); }
    public boolean isEpg() { return flag("epg", true); }
    public void toggleEpg() { toggle("epg", true); }
    public boolean isShiJiListStyle() { return flag("shiji_list_style", false); }
    public void toggleShiJiListStyle() { toggle("shiji_list_style", false); }
    public boolean isShowEpgList() { return flag("show_epg_list", false); }
    public void toggleShowEpgList() { toggle("show_epg_list", false); }
    public boolean isShowback() { return flag("showback", false); }
    public void toggleShowback() { toggle("showback", false); }
    public boolean isQuickExitStyle() { return flag("quick_exit", false); }
    public void toggleQuickExitStyle() { toggle("quick_exit", false); }
    public boolean isUseP2P() { return flag("use_p2p", false); }
    public void toggleUseP2p() { toggle("use_p2p", false); }
    public boolean isUseWebDiy() { return flag("use_web_diy", false); }
    public void toggleUseWebDiy() { toggle("use_web_diy", false); }
    public boolean isRememberPlay() { return flag("remember_play", false); }
    public void toggleRememberPlay() { toggle("remember_play", false); }
    public boolean isRememberURLIndex() { return flag("remember_url_index", false); }
    public void toggleRememberURLIndex() { toggle("remember_url_index", false); }
    public boolean isSwitchChannelInAll() { return flag("switch_in_all", false); }
    public void toggleSwitchChannelInAll() { toggle("switch_in_all", false); }
    public boolean isStartAtPowerOn() { return flag("start_at_power_on", false); }
    public void toggleStartAtPowerOn() { toggle("start_at_power_on", false); }
    public boolean isReverseSwitchStyle() { return flag("reverse_switch", false); }
    public void toggleReverseSwitchStyle() { toggle("reverse_switch", false); }
    public boolean isShowSeekBack() { return flag("show_seek_back", false); }
    public void toggleShowSeekBack() { toggle("show_seek_back", false); }
}
