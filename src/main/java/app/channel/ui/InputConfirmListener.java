package app.channel.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog click listener that hands the input field, dialog and button to the channel panel.
 */
public final class InputConfirmListener implements DialogInterface.OnClickListener {

    private final ChannelPanel callback;
    private final EditText      inputField;

    public InputConfirmListener(ChannelPanel callback, EditText inputField) {
        this.callback    = callback;
        this.inputField  = inputField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.clearCacheConfirmed(inputField, dialog, which);
    }
}
