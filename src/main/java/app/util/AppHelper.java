package app.util;

import com.player.activity.MyApplication;

/**
 * The app's helper object: its name and log texts.
 */
public class AppHelper {
    public static final AppHelper INSTANCE = new AppHelper();

    // The app's name, also the name of its folder on the storage
    public String getAppName() {
        return MyApplication.app.getApplicationInfo().loadLabel(MyApplication.app.getPackageManager()).toString();
    }

    // A log text marked with the app's name
    public String withAppName(String text) {
        return getAppName() + ": " + text;
    }
}
