/*
 * Click listener holding a fixed list position. On click it hands that position and the clicked
 * view to WeekDayAdapter.onDayClick.
 */
package app.channel.ui;

import android.view.View;

public final class DayClickListener implements View.OnClickListener {
    private final WeekDayAdapter owner;
    private final int position;

    public DayClickListener(WeekDayAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        owner.onDayClick(position, v);
    }
}
