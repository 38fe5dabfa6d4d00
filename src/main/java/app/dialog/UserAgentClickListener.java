/*
 * Handles the confirm button of a dialog that edits the user agent. It stores the text field's
 * current content through the activity's settings and shows a toast, with no check of the text.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import app.util.ToastUtil;

import com.player.activity.PlayerActivity;

public class UserAgentClickListener implements DialogInterface.OnClickListener {

    public final PlayerActivity activity;
    public final EditText input;

    public UserAgentClickListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is stored exactly as entered, including an empty value or surrounding spaces.
        this.activity.settings.saveUserAgent(this.input.getText().toString());
        ToastUtil.show(decodeString("").intern());
    }

    private static int decodeInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0x604a7c23;
        }
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
                | (b[3] & 0xFF) << 24;
    }

    /**
     * Builds the output by index modulo four: XOR with a per-position constant, cut to 16 bits by
     * the char cast, for indices 0 to 2, and inversion for index 3.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chs = s.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            char c = chs[i];
            switch (i % 4) {
                case 0:
                    c = (char) (c ^ 0x3174d);
                    break;
                case 1:
                    c = (char) (c ^ 0x580e3f9d);
                    break;
                case 2:
                    c = (char) (c ^ 0xe8ae9b3f);
                    break;
                default:
                    c = (char) (~c);
                    break;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
