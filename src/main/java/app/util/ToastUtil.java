/*
 * Shows the String.valueOf form of any object, the text null for null, as a short toast on the
 * application context.
 */
package app.util;

import android.widget.Toast;

import com.player.activity.MyApplication;

public class ToastUtil {
    public static void show(Object message) {
        Toast.makeText(MyApplication.app, String.valueOf(message), Toast.LENGTH_SHORT).show();
    }
}
