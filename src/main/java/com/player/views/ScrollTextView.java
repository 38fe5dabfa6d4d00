package com.player.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls (marquee) when the code asks for it, focused or not.
 */
public class ScrollTextView extends TextView {
    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return getEllipsize() == TextUtils.TruncateAt.MARQUEE || super.isFocused();
    }
}
