package app.util;

import com.player.activity.MyApplication;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreams {
    // Opens an asset of the app.
    public static InputStream of(String path) throws IOException {
        return MyApplication.app.getAssets().open(path);
    }
}
