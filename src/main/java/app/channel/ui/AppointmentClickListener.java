/*
 * Click listener that fixes a row's position and scheduled index at construction and hands both,
 * with the clicked view, to AppointmentAdapter.handleItemClick.
 */
package app.channel.ui;

import android.view.View;

public final class AppointmentClickListener implements View.OnClickListener {
    private final AppointmentAdapter owner;
    private final int position;
    private final int scheduledIndex;

    public AppointmentClickListener(AppointmentAdapter owner, int position, int scheduledIndex) {
        this.owner = owner;
        this.position = position;
        this.scheduledIndex = scheduledIndex;
    }

    @Override
    public final void onClick(View v) {
        owner.handleItemClick(position, scheduledIndex, v);
    }
}
