/*
 * Click listener for a row of either a GroupListAdapter or a ChoiceAdapter. Each constructor sets
 * one adapter field and leaves the other null. onClick hands the stored position and the view to
 * whichever adapter is set.
 */
package app.channel.ui;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    private final GroupListAdapter groups;
    private final ChoiceAdapter choices;
    private final int position;

    public ItemClickListener(GroupListAdapter groups, int position) {
        this.groups = groups;
        this.choices = null;
        this.position = position;
    }

    public ItemClickListener(ChoiceAdapter choices, int position) {
        this.groups = null;
        this.choices = choices;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The null test on groups picks the adapter that the constructor chose.
        if (groups != null) {
            groups.onItemClick(position, v);
        } else {
            choices.onItemClick(position, v);
        }
    }
}
