package b.b.k;

import app.util.ToastUtil;
import com.player.activity.MyApplication;

/**
 * The app's helper object: its name, toasts and log texts.
 */
public class k {
    public static final k i = new k();

    // The app's name, also the name of its folder on the storage
    public String b() {
        return MyApplication.app.getApplicationInfo().loadLabel(MyApplication.app.getPackageManager()).toString();
    }

    public void b(Object message) {
        ToastUtil.show(message);
    }

    // A log text marked with the app's name
    public String g(String text) {
        return b() + ": " + text;
    }
}
