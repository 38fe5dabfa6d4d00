/*
 * Builds the body of an exit confirmation popup. The constructor inflates a root layout and a
 * content layout, then takes an icon and two buttons from the content. If a file image is
 * configured, it replaces the icon with one loaded from the app's private files directory, and it
 * labels, sizes and wires both buttons. Confirm only forwards to the ExitCallback stored in
 * callback. Cancel dismisses popupWindow and informs PlayerActivity.instance. Neither field is
 * assigned here, so the owner must set popupWindow before cancel can be pressed.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.player.activity.PlayerActivity;

import app.search.NetUtil;
import setting.MySettings;

public class ExitPopup {
    // Decodes an obfuscated int constant byte by byte
    private static int xorInt(int a)
    {
        int[] temp = new int[4];
        temp[3] = (a >> 24) & 0xFF;
        temp[2] = (a >> 16) & 0xFF;
        temp[1] = (a >> 8) & 0xFF;
        temp[0] = (a) & 0xFF;
        for(int i = 0; i < temp.length; i++)
        {
            temp[i] ^= 0xbfd3e0b1;
        }
        return (temp[0] & 0xFF) | ((temp[1] & 0xFF) << 8) | ((temp[2] & 0xFF) << 16) | ((temp[3] & 0xFF) << 24);
    }

    // Decodes an obfuscated string
    private static String xorString(String a)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < a.toCharArray().length; i++)
        {
            switch (i %4)
            {
                case 0:
                    sb.append((char) (a.toCharArray()[i] ^ 0x4d075));
                    break;
                case 1:
                    sb.append((char) (a.toCharArray()[i] ^ 0x59d28c07));
                    break;
                case 2:
                    sb.append((char) (a.toCharArray()[i] ^ 0x7b6476ac));
                    break;
                default:
                    sb.append((char) (~a.toCharArray()[i]));
                    break;
            }
        }
        return sb.toString();
    }

    public View rootView;
    public View contentView;
    public PopupWindow popupWindow;
    public ImageView iconView;
    public Button okButton;
    public Button cancelButton;
    public Context context;

    public ExitPopup(Context context) {
        new Handler();
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(xorInt(-826625620), null);
        contentView = inflater.inflate(xorInt(-826625646), null);
        iconView = (ImageView) contentView.findViewById(xorInt(-826691301));
        okButton = (Button) contentView.findViewById(xorInt(-826691099));
        cancelButton = (Button) contentView.findViewById(xorInt(-826691102));
        // The file is only tried when the exit image setting is non-empty. If createFromPath
        // cannot decode it, the result is null and the layout's own icon stays.
        if (!MySettings.get().getExitPng().isEmpty()) {
            Drawable drawableIcon;

            if ((drawableIcon = Drawable.createFromPath(context.getFilesDir() + xorString("").intern())) != null) {
                iconView.setImageDrawable(drawableIcon);
            }
        }

        NetUtil.getLocalIp();
        okButton.setText(xorString("").intern());
        cancelButton.setText(xorString("").intern());
        // Both buttons get 1.2 times the shared text size, for example 30 px becomes 36 px. The
        // unit is pixels, so no density scaling is added.
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textSize * 12 / 10);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensConfig.textSize * 12 / 10);

        // The cancel button's params are given to both buttons, so both end up the same size: the
        // configured button height, and a width of a fifth of the screen, e.g. 1920 px gives 384
        // px.
        ViewGroup.LayoutParams params = cancelButton.getLayoutParams();
        params.height = DimensConfig.buttonHeight;
        params.width = DimensConfig.screenSize.x / 5;
        okButton.setLayoutParams(params);
        cancelButton.setLayoutParams(params);

        cancelButton.setOnClickListener((view) -> onCancelClick(view));
        okButton.setOnClickListener((view) -> onConfirmClick(view));
    }

    public ExitCallback callback;

    public void onConfirmClick(View view) {
        ExitCallback callback = this.callback;
        if (callback != null) {
            callback.onConfirmed();
        }
    }
    public void onCancelClick(View view) {
        // Dismisses first, then notifies the activity through its static instance, which must be
        // non-null by the time cancel is clicked.
        popupWindow.dismiss();
        PlayerActivity.instance.onExitPopupDismissed();
    }

    public interface ExitCallback {
        // Decodes an obfuscated int constant byte by byte
        private static int xorInt(int a)
        {
            int[] temp = new int[4];
            temp[3] = (a >> 24) & 0xFF;
            temp[2] = (a >> 16) & 0xFF;
            temp[1] = (a >> 8) & 0xFF;
            temp[0] = (a) & 0xFF;
            for(int i = 0; i < temp.length; i++)
            {
                temp[i] ^= 0x6e33e77a;
            }
            return (temp[0] & 0xFF) | ((temp[1] & 0xFF) << 8) | ((temp[2] & 0xFF) << 16) | ((temp[3] & 0xFF) << 24);
        }

        // Decodes an obfuscated string
        private static String xorString(String a)
        {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < a.toCharArray().length; i++)
            {
                switch (i %4)
                {
                    case 0:
                        sb.append((char) (a.toCharArray()[i] ^ 0x1e8af));
                        break;
                    case 1:
                        sb.append((char) (a.toCharArray()[i] ^ 0x5676e340));
                        break;
                    case 2:
                        sb.append((char) (a.toCharArray()[i] ^ 0xabca6e79));
                        break;
                    default:
                        sb.append((char) (~a.toCharArray()[i]));
                        break;
                }
            }
            return sb.toString();
        }
        void onConfirmed();
    }
}
