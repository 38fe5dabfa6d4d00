/* Stand-in for the IndicatorSeekBar widget library (not served by any registry): the type only. */
package com.warkiz.widget;

import android.content.Context;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    public IndicatorSeekBar(Context context) {
        super(context);
    }
}
