/*
 * A dialog button handler that saves the edited exit image address in the activity's settings,
 * shows a toast and starts the image download.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.player.activity.PlayerActivity;

import app.util.ToastUtil;

public class ExitImageSaveListener implements DialogInterface.OnClickListener {
	public final PlayerActivity activity;
	public final EditText urlInput;

	public ExitImageSaveListener(PlayerActivity activity, EditText urlInput) {
		this.activity = activity;
		this.urlInput = urlInput;
	}

	static private int unmaskInt(int x) {
		// decode integer
		int[] y = new int[]{ x  & 0xff, (x>>8) & 0xff, (x>>16) & 0xff, (x>>24) & 0xff };
		for (int i = 0; i < y.length; i++) {
			// Masking leaves only the key's lowest byte in effect, so each byte is XORed with the
			// same value.
			y[i] ^= 0xed320fbd;
		}
		return y[0] & 0xff | (y[1] & 0xff) << 8 | (y[2] & 0xff) << 16 | (y[3] & 0xff) << 24;
	}

	static private String unmaskString(String x) {
		StringBuilder sb = new StringBuilder();
		// decode chars
		char[] chars = x.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// decode char
			switch (i % 4) {
				case 0:
					sb.append((char)(chars[i] ^ 0x41b54));
					break;
				case 1:
					sb.append((char)(chars[i] ^ 0x5865ebd8));
					break;
				case 2:
					sb.append((char)(chars[i] ^ 0x781cece4));
					break;
				default:
					sb.append((char)~chars[i]);
					break;
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The address is saved first; the download then runs on its own thread, so the click
		// handler returns without waiting on the network.
		activity.settings.saveExitPng(urlInput.getText().toString());
		ToastUtil.show(unmaskString("").intern());
		new Thread(ExitImageDownloadTask.INSTANCE).start();
	}
}
