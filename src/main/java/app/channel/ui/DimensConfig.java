package app.channel.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Sizes of the panels, derived from the screen. Dimens is the same set under its other name.
 */
public class DimensConfig {
    public static Point screenSize = new Point(1280, 720);
    // text sizes in pixels
    public static int textSize;
    public static int baseTextSize;
    public static int textBase;
    // row heights in pixels
    public static int itemHeight;
    public static int rowHeight;
    public static int buttonHeight;
    public static int infoWidth;

    static {
        update(screenSize.x, screenSize.y);
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        update(Math.max(metrics.widthPixels, metrics.heightPixels), Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    private static void update(int width, int height) {
        screenSize = new Point(width, height);
        textSize = baseTextSize = textBase = height / 24;
        itemHeight = rowHeight = height / 12;
        buttonHeight = height / 10;
        infoWidth = height / 8;
    }
}
