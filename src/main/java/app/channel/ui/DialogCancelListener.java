/*
 * A single shared, stateless click listener that only cancels the dialog it is attached to,
 * whatever button was pressed.
 */
package app.channel.ui;

import android.content.DialogInterface;

/**
 * Click listener that simply cancels the dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public static final DialogCancelListener INSTANCE = new DialogCancelListener();
    private DialogCancelListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
