/*
 * Builds the player's right-edge popup menu: a group list and an option list that are both fed
 * from the current channel's entries, plus a QR-code sub-popup and a settings popup. Key events
 * move a highlight between the two lists, tracked by the static focusArea, groupIndex and
 * selectedIndex. These statics are shared by every panel instance. Choosing an option runs
 * applyMenuItem, which maps the group's title to an action: it saves a setting, shows a toast or
 * calls into PlayerActivity. Every key press, selection and showMenu call restarts a 10-second
 * timer that hides the menu.
 */
package app.channel.ui;

import com.google.zxing.EncodeHintType;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.player.activity.PlayerActivity;
import com.player.views.RVListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import setting.MySettings;

import app.model.CategoryList;
import app.search.AppSetup;
import app.search.NetUtil;
import app.util.AppHelper;
import app.util.ToastUtil;

public class ChannelPanel {
    /**
     * Index of the highlighted row in the option list. applyMenuItem reads it both to pick the
     * item text and as the value it saves for index-based settings.
     */
    public static int selectedIndex = 0;
    /**
     * Groups built from the current channel's url list. refreshOptions rebuilds it each time, so
     * it always mirrors dataSource at the last refresh.
     */
    public ItemList groupsList;
    /**
     * Index of the highlighted group in groupsList. resetState sets it back to 0, while
     * selectedIndex keeps its value.
     */
    public static int groupIndex = 0;
    /**
     * When non-null, applyMenuItem and clearCacheConfirmed cast it to PlayerActivity.PanelListener
     * to reach the activity, so any object set here must be of that type.
     */
    public PlayerCallback listener;

    // 1: the category list has focus, 0 or below: the option list
    public static int focusArea = 1;
    /**
     * Its currentChannel().urls are passed to ItemList.buildItems in the constructor and on every
     * refreshOptions.
     */
    public CategoryList dataSource;

    /**
     * Filled with six entries in the constructor. Group 8 reads it by selectedIndex, so that
     * group's option index must stay below six.
     */
    public static ArrayList<String> channelUrls;
    /**
     * Copied from AppSetup.altChannelUrls when the panel is built, so later changes to that list
     * are not seen here. Group 11 reads it by selectedIndex.
     */
    public static ArrayList<String> altChannelUrls;
    /**
     * Created on the first showMenu call and reused afterwards. hideMenu and several actions
     * dismiss it, so showMenu must have run before any of them.
     */
    public PopupWindow menuPopup;
    /**
     * A new window is made each time the QR options view is opened from group 7 or group 9. The
     * action button's click dismisses it, so that click is only reachable once it exists.
     */
    public PopupWindow subPopup;
    /**
     * Replaced on every refreshOptions. It is null until the first refresh, so handleKey and
     * applyMenuItem need showMenu or refreshOptions to have run first.
     */
    public OptionListAdapter channelAdapter;
    /**
     * Built once in the constructor over the first groupsList. refreshOptions rebuilds groupsList
     * but never hands the new one to this adapter.
     */
    public GroupListAdapter categoryAdapter;
    public TextView hintText;



    public RVListView channelList;
    public RVListView categoryList;
    public ImageView qrImage;
    public Button actionButton;
    public Context context;
    public View rootView;
    public View contentView;
    public View settingsView;
    public View optionsView;
    public TextView versionText;

    /**
     * Created on the first scheduleHide and reused, so the same instance can be removed from the
     * handler before it is reposted.
     */
    public Runnable hideRunnable;

    /**
     * Inflates the four layouts and gives both lists the same measured width. It sizes the action
     * button, renders the QR bitmap, wires the key and item listeners, and fills the url lists.
     * The menu itself is not shown until showMenu.
     */
    @SuppressWarnings("deprecation")
    public ChannelPanel(Context context, CategoryList dataSource) {
        this.context = context;
        this.dataSource = dataSource;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(decodeInt(1361391155), null);
        contentView = inflater.inflate(decodeInt(1361391128), null);
        channelList = (RVListView) contentView.findViewById(decodeInt(1361456866));
        categoryList = (RVListView) contentView.findViewById(decodeInt(1361456867));


        // This TextView only measures text at Dimens.textSize. The pixel width it returns becomes
        // the width of both lists, so the columns fit that text.
        TextView measureView = new TextView(this.context);
        measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
        int listWidth = (int) measureView.getPaint().measureText(decodeString("").intern());

        android.view.ViewGroup.LayoutParams categoryListParams = categoryList.getLayoutParams();
        categoryListParams.width = listWidth;
        categoryList.setLayoutParams(categoryListParams);
        android.view.ViewGroup.LayoutParams channelListParams = channelList.getLayoutParams();
        channelListParams.width = listWidth;
        channelList.setLayoutParams(channelListParams);

        settingsView = inflater.inflate(decodeInt(1361391126), null);
        optionsView = inflater.inflate(decodeInt(1361391214), null);
        versionText = (TextView)optionsView.findViewById(decodeInt(1361456969));
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);



        qrImage = (ImageView)optionsView.findViewById(decodeInt(1361456966));
        actionButton = (Button)optionsView.findViewById(decodeInt(1361456967));
        android.view.ViewGroup.LayoutParams buttonParams = actionButton.getLayoutParams();
        // The button is one fifth of the screen width and one item tall. Its text is 12/10 of the
        // normal size, for example 30 px becomes 36 px.
        buttonParams.width = Dimens.screenSize.x / 5;
        buttonParams.height = Dimens.itemHeight;
        actionButton.setLayoutParams(buttonParams);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12*Dimens.textSize/10);

        String separator = decodeString("").intern();
        // The version line is the prefix, then the local IP, then the separator, then the number
        // 2020.
        versionText.setText(decodeString("").intern()+NetUtil.getLocalIp()+separator+2020);
        String authUrl = decodeString("").intern()+NetUtil.getLocalIp()+separator+"";
        // The QR code is square with a side of two fifths of the screen height, computed left to
        // right: a height of 1080 gives 2160 / 5 = 432 px.
        Bitmap qrBitmap = generateBitmap(authUrl, Dimens.screenSize.y *2/5,Dimens.screenSize.y *2/5);

        BitmapDrawable qrDrawable = new BitmapDrawable(this.context.getResources(), qrBitmap);
        qrImage.setImageDrawable(qrDrawable);
        android.view.ViewGroup.LayoutParams qrParams = qrImage.getLayoutParams();
        // The image view gets the same 432 px side as the bitmap, so the drawable is shown at its
        // own size.
        qrParams.height = qrParams.width = Dimens.screenSize.y * 2/5;
        qrImage.setLayoutParams(qrParams);

        // Closes the QR sub-popup and opens the settings view full screen over the player. It then
        // dismisses the menu, so only the settings popup stays up.
        actionButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                subPopup.dismiss();
                PopupWindow settingsPopup = new PopupWindow(settingsView, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
                // An alpha of 191 out of 255 dims the player to about 75% black behind the
                // settings view.
                settingsPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(191, 0, 0, 0)));
                settingsPopup.setFocusable(true);
                settingsPopup.setOutsideTouchable(true);
                settingsPopup.update();
                settingsPopup.showAtLocation(rootView, Gravity.START, 0, 0);
                menuPopup.dismiss();

            }
        });



        hintText = (TextView) settingsView.findViewById(decodeInt(1361456913));
        hintText.setText(decodeString("").intern()+NetUtil.getLocalIp()+separator+2020+decodeString("").intern()+AppHelper.INSTANCE.getAppName()+decodeString("").intern());
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
        // Groups are built here as well as in refreshOptions, so the category adapter has rows
        // before showMenu first runs.
        groupsList = ItemList.buildItems(dataSource.currentChannel().urls);
        categoryAdapter = new GroupListAdapter(this.context, groupsList);
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.listener = new GroupSelectRelay(this);
        // Keys reach handleKey through the content view. The popup is focusable and showMenu
        // requests focus on this view, so D-pad events land here.
        contentView.setOnKeyListener(new MenuKeyListener(this));
        channelList.addItemListener(new HideOnScrollListener(this));

        // Three entries go in before the alternate list is copied and three after, giving six.
        // Group 8 indexes this list by option position 0 to 5.
        channelUrls = new ArrayList<>();

        channelUrls.add("");
        channelUrls.add("");
        channelUrls.add("");

        altChannelUrls = new ArrayList<>(AppSetup.altChannelUrls);

        channelUrls.add("");
        channelUrls.add("");
        channelUrls.add("");
    }

    /**
     * Renders content as a black-on-white ARGB bitmap of exactly width by height pixels. It
     * returns null for empty content, for a negative size, or when the encoder throws
     * WriterException. Other exceptions are not caught.
     */
    private static Bitmap generateBitmap(String content, int width, int height)
    {
        String charset = decodeString("").intern();
        String errorCorrection = decodeString("").intern();
        String margin = decodeString("").intern();
        // This check runs before any encoding, so an empty text or a negative size returns null
        // without creating a writer.
        if (TextUtils.isEmpty(content) || width < 0 || height < 0)
        {
            return null;
        }
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        // Hint keys of the bundled QR code library
        Hashtable hints = new Hashtable<>();
        // Each hint is added only when its string is non-empty, so an empty value leaves the
        // encoder's default for that hint.
        if (!TextUtils.isEmpty(charset)) {
            hints.put(EncodeHintType.CHARACTER_SET, charset);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix bitMatrix;
        try
        {
            bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // Pixels are stored row-major, with i as the row and j as the column. For a 432 px
            // width, module (j=5, i=2) lands at 2 * 432 + 5 = 869.
            for (int i = 0; i < height; i++)
            {
                for (int j = 0; j < width; j++)
                {
                    if (bitMatrix.get(j, i))
                    {
                        pixels[i * width + j] = 0xff000000;
                    } else
                    {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // ARGB_8888 keeps the opaque black and white values exactly as written in the pixel
            // array.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses where focus starts in showMenu and resetState. True starts on the group list (1).
     * False gives -1, which handleKey treats as the option list.
     */
    public boolean defaultForward = true;

    /**
     * Sets selectionMade to true before applying. This is the only path on which the EPG item in
     * group 9 opens the EPG; the Enter key clears the flag.
     */
    public void selectOption(int index) {
        ChannelPanel.selectedIndex = index;
        selectionMade = true;
        applyMenuItem();
        scheduleHide();
    }

    /**
     * Restarts the 10-second auto-hide. Removing the pending runnable first means only one hide is
     * ever queued, so each call pushes the deadline a full 10 s later.
     */
    public final void scheduleHide() {
        if (hideRunnable == null) {
            hideRunnable = new MenuHideTask(this);
        } else {
            handler.removeCallbacks(hideRunnable);
        }
        handler.postDelayed(hideRunnable, 10000);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the panel, so the hide
     * task runs on that thread. Construction needs a Looper there.
     */
    public Handler handler = new Handler();
    /**
     * True after selectOption and false after Enter or D-pad center. Group 9 checks it to tell the
     * two kinds of selection apart.
     */
    public boolean selectionMade = false;

    /**
     * Only ACTION_DOWN events are handled, and every key down restarts the hide timer, including
     * keys with no case. It always returns false, so the event still reaches any other handler.
     */
    public boolean handleKey(View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {

                // Left moves focus from the group list to the option list and puts the highlight
                // on the first option. Both adapters redraw their highlighted row so the focus
                // change shows.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (focusArea == 1) {
                        focusArea--;
                        selectedIndex = 0;
                        categoryAdapter.notifyItemChanged(groupIndex);
                        channelAdapter.notifyItemChanged(selectedIndex);
                    }
                    break;
                // Right increments focusArea by one, so from -1 a single press only reaches 0,
                // which is still the option list. From 0 it reaches 1, the group list.
                // selectedIndex is kept.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focusArea <= 0) {
                        focusArea++;

                        categoryAdapter.notifyItemChanged(groupIndex);
                        channelAdapter.notifyItemChanged(selectedIndex);
                    }
                    break;
                // In the option list, -1 is first normalised to 0. The highlight then moves up
                // unless it is at the top, and both the old row (index + 1) and the new row are
                // redrawn before scrolling.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (focusArea <= 0) {
                        focusArea = 0;
                        if (selectedIndex > 0) {
                            selectedIndex--;
                            channelAdapter.notifyItemChanged(selectedIndex + 1);
                            channelAdapter.notifyItemChanged(selectedIndex);
                            channelList.scrollToItem(selectedIndex);
                        }
                    } else if (focusArea == 1) {
                        // Moving to another group rebuilds the option list for it before the two
                        // group rows are redrawn. selectedIndex is not reset by this move.
                        if (groupIndex > 0) {
                            groupIndex--;
                            refreshOptions();
                            categoryAdapter.notifyItemChanged(groupIndex + 1);
                            categoryAdapter.notifyItemChanged(groupIndex);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (focusArea <= 0) {
                        focusArea = 0;
                        // The bound comes from the current group's item count. With 4 items and
                        // selectedIndex at 3, the test 3 < 3 fails and the highlight stays on the
                        // last row.
                        if (selectedIndex < groupsList.get(groupIndex).items.size() - 1) {
                            selectedIndex++;
                            channelAdapter.notifyItemChanged(selectedIndex - 1);
                            channelAdapter.notifyItemChanged(selectedIndex);
                            channelList.scrollToItem(selectedIndex);
                        }
                    } else if (focusArea == 1) {
                        // groupIndex stops at the last group, so Down on the final group does
                        // nothing.
                        if (groupIndex < (groupsList.size() - 1)) {
                            groupIndex++;
                            refreshOptions();
                            categoryAdapter.notifyItemChanged(groupIndex - 1);
                            categoryAdapter.notifyItemChanged(groupIndex);
                        }
                    }
                    break;
                // Center and Enter act only when focusArea is exactly 0. At -1 they do nothing
                // until an Up or Down press has normalised it. Clearing selectionMade marks the
                // choice as key-driven.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (focusArea == 0) {
                        selectionMade = false;
                        applyMenuItem();
                    }
                default:
                    break;
            }

            scheduleHide();
        }

        return false;
    }

    /**
     * Rebuilds the groups from the current channel and makes a fresh option adapter for the
     * current group. Any exception, such as groupIndex past the end of the rebuilt list, is
     * printed, and the previous adapter stays in place.
     */
    public void refreshOptions() {
        try {
            groupsList = ItemList.buildItems(dataSource.currentChannel().urls);
            channelAdapter = new OptionListAdapter(this.context, groupsList.get(groupIndex));
            channelList.setAdapter(channelAdapter);
            // The relay is attached after setAdapter, so the new adapter reports selections back
            // to this panel.
            channelAdapter.listener = new OptionSelectRelay(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switching group rebuilds the option list and redraws every group row, because the old and
     * new highlighted rows are not tracked separately here. selectedIndex is left as it was.
     */
    public void selectGroup(int index) {
        groupIndex = index;
        refreshOptions();
        categoryAdapter.notifyDataSetChanged();
        scheduleHide();
    }

    public void hideMenu()
    {
        menuPopup.dismiss();
    }

    /**
     * The first call creates a popup of wrapped width and full height with a transparent
     * background, and later calls reuse it. The popup is focusable so D-pad keys reach
     * contentView. It is anchored at the END edge, usually the right side.
     */
    public void showMenu()
    {

        if (menuPopup != null) {
            menuPopup.showAtLocation(rootView, Gravity.END, 0, 0);
        } else {

            menuPopup = new PopupWindow(contentView,RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.update();

            // The dismiss handler is set only once, when the popup is created, because the same
            // window is reused on every later show.
            menuPopup.setOnDismissListener(new PopupDismissHandler(this));
            menuPopup.showAtLocation(rootView, Gravity.END, 0, 0);
        }
        // The focus area is reset after the popup is shown, so every opening starts on the side
        // that defaultForward picks.
        if (defaultForward) {
            focusArea = 1;
        } else {
            focusArea = -1;
        }

        // The option list is rebuilt on every show, so it reflects the channel that is current at
        // that moment.
        refreshOptions();

        categoryAdapter.notifyItemChanged(groupIndex);
        contentView.requestFocus();
        scheduleHide();
    }

    /**
     * Cancels the pending auto-hide, restores the starting focus area and returns to the first
     * group. selectedIndex is not reset here.
     */
    public void resetState()
    {
        handler.removeCallbacks(hideRunnable);
        if (defaultForward) {
            focusArea = 1;
        } else {
            focusArea = -1;
        }
        groupIndex = 0;

        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the highlighted item and its group title, then turns the title into a groupType code
     * with a hash check followed by an exact equals. Unknown titles get -1 and change nothing. The
     * option list is redrawn at the end in every case, so toggled states show at once.
     */
    public final void applyMenuItem() {

        String selected = groupsList.get(groupIndex).items.get(selectedIndex);
        String title = groupsList.get(groupIndex).title;
        // The menu group is identified by its title
        int groupType;
        // Matching on hashCode and then confirming with equals means a different title that
        // happens to share a hash still falls through to -1.
        switch (title.hashCode()) {
            case 67316076:
                groupType = title.equals(decodeString("").intern()) ? 11 : -1;
                break;
            case 635630334:
                groupType = title.equals(decodeString("").intern()) ? 10 : -1;
                break;
            case 660855327:
                groupType = title.equals(decodeString("").intern()) ? 4 : -1;
                break;
            case 781717710:
                groupType = title.equals("") ? 7 : -1;
                break;
            case 810714924:
                groupType = title.equals(decodeString("").intern()) ? 9 : -1;
                break;
            case 928183580:
                groupType = title.equals(decodeString("").intern()) ? 6 : -1;
                break;
            case 932176382:
                groupType = title.equals(decodeString("").intern()) ? 1 : -1;
                break;
            case 1002688128:
                groupType = title.equals("") ? 8 : -1;
                break;
            case 1002714896:
                groupType = title.equals(decodeString("").intern()) ? 0 : -1;
                break;
            case 1081946996:
                groupType = title.equals(decodeString("").intern()) ? 2 : -1;
                break;
            case 1105199167:
                groupType = title.equals(decodeString("").intern()) ? 5 : -1;
                break;
            case 1200063975:
                groupType = title.equals(decodeString("").intern()) ? 3 : -1;
                break;
            default:
                groupType = -1;
                break;
        }
        switch (groupType) {
            // The option position is stored in CategoryList.g_nLoadCount before the activity
            // switches source. Without a listener, nothing is stored.
            case 0:
                if (listener != null) {
                    CategoryList.g_nLoadCount = selectedIndex;
                    PlayerActivity.changeSource(((PlayerActivity.PanelListener) listener).activity);
                }
                break;
            // The scale is saved even when no listener is set. It is applied to both the main and
            // the backup video views so they match.
            case 1:
                MySettings.get().saveScreenScale(selectedIndex);
                if (listener != null) {
                    PlayerActivity activity = ((PlayerActivity.PanelListener) listener).activity;
                    activity.videoView.setScreenScale(selectedIndex);
                    activity.backupVideoView.setScreenScale(selectedIndex);
                }
                break;
            // The codecChanged flag is set before reloadPlayer, so the reload runs with the new
            // decoder setting.
            case 2:
                MySettings.get().saveMediaCodec(selectedIndex);
                if (listener != null) {
                    PlayerActivity activity = ((PlayerActivity.PanelListener) listener).activity;
                    activity.videoView.codecChanged = true;
                    activity.reloadPlayer();
                }
                break;
            // The item text names the category whose hidden state is toggled. The toast is chosen
            // from the state after the toggle. The channel list is then rebuilt from the
            // activity's source data and reloaded.
            case 3: {
                MySettings.get().toggleHideCategory(selected);
                CharSequence msg = MySettings.get().isCategoryHide(selected) ?
                        selected+decodeString("").intern() :
                        selected+decodeString("").intern();
                ToastUtil.show(msg);
                if (listener != null) {
                    PlayerActivity activity = ((PlayerActivity.PanelListener) listener).activity;
                    PlayerActivity.currentList = new CategoryList(activity.sourceData);
                    activity.reloadChannels();
                }
                break;
            }
            // Groups 4 and 5 store the option index, while group 6 stores the item text itself.
            case 4:
                MySettings.get().saveChannelListStyle(selectedIndex);
                break;
            case 5:
                MySettings.get().saveTimeOut(selectedIndex);
                break;
            case 6:
                MySettings.get().saveProvince(selected);
                break;
            // Each option position opens one setting screen. Position 5 opens the centered,
            // half-screen-wide QR popup, closes the menu and focuses its button. A position above
            // 5 throws, so this group must hold at most six options.
            case 7:

                if (listener != null) {
                    PlayerActivity activity = ((PlayerActivity.PanelListener) listener).activity;
                    if (selectedIndex == 0) {
                        PlayerActivity.openChannelUrlSetting(activity);
                    } else if (selectedIndex == 1) {
                        PlayerActivity.openEpgServerSetting(activity);
                    } else if (selectedIndex == 2) {
                        PlayerActivity.openUserAgentSetting(activity);
                    } else if (selectedIndex == 3) {
                        PlayerActivity.openSplashImageSetting(activity);
                    } else if (selectedIndex == 4) {
                        PlayerActivity.openExitImageSetting(activity);
                    } else if (selectedIndex == 5) {
                        subPopup = new PopupWindow(optionsView, Dimens.screenSize.x / 2, RadioGroup.LayoutParams.WRAP_CONTENT);
                        // An alpha of 3 out of 255 makes the sub-popup's background almost fully
                        // transparent.
                        subPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                        subPopup.setFocusable(true);
                        subPopup.setOutsideTouchable(true);
                        subPopup.update();
                        subPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        menuPopup.dismiss();
                        actionButton.requestFocus();
                    } else {
                        throw new NullPointerException();
                    }
                }
                break;
            // Item text containing the first marker saves the url at this option position as the
            // backup source; the second marker saves it as the main source. The first test wins if
            // both match, and text matching neither saves nothing.
            case 8:

                if (( selected ).contains(decodeString("").intern())) {
                    MySettings.get().saveBackupChannelUrl(channelUrls.get(selectedIndex));
                    ToastUtil.show(decodeString("").intern());
                } else if (( selected ).contains(decodeString("").intern())) {
                    MySettings.get().saveChannelUrl(channelUrls.get(selectedIndex));
                    ToastUtil.show(decodeString("").intern());
                }
                break;
            // Each recognised item text toggles one display flag, then toasts a message chosen by
            // the flag's new value. Item texts that match no branch change nothing.
            case 9:
                if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleShowTime();
                    CharSequence message = MySettings.get().isShowTime() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleShowNetSpeed();
                    CharSequence message = MySettings.get().isShowNetSpeed() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleEyeProtectMode();
                    CharSequence message = MySettings.get().isEyeProtectMode() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleHideChannelNum();
                    CharSequence message = MySettings.get().isChannelNumHide() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleEpg();
                    CharSequence message = MySettings.get().isEpg() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleShiJiListStyle();
                    CharSequence message = MySettings.get().isShiJiListStyle() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleShowEpgList();
                    CharSequence message = MySettings.get().isShowEpgList() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleShowback();
                    CharSequence message = MySettings.get().isShowback()?
                            decodeString("").intern():
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())){
                    // Drawable.createFromPath returns null when the file under the app's files
                    // directory is missing or cannot be decoded. The break then leaves the switch,
                    // so no popup opens, but the option list is still redrawn.
                    String path=context.getFilesDir()+ decodeString("").intern();
                    Drawable d = Drawable.createFromPath(path);
                    if ( d == null) {
                        break;
                    }
                    // This popup is a fixed 191 by 191 pixels and is anchored at the START edge.
                    PopupWindow settingsPopup = new PopupWindow(settingsView,191, 191);
                    settingsPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                    settingsPopup.setFocusable(true);
                    settingsPopup.setOutsideTouchable(true);
                    settingsPopup.update();
                    settingsPopup.showAtLocation(rootView, Gravity.START, 0, 0);
                    menuPopup.dismiss();
                }else if (selected.equals(decodeString("").intern())) {
                    // The EPG opens only for a selectOption choice, not for Enter. The listener
                    // must be set here, because it is cast without a null check.
                    if (selectionMade) {
                        PlayerActivity.openEpg(((PlayerActivity.PanelListener) listener).activity);
                    }
                }else if (selected.equals(""))
                {
                    subPopup = new PopupWindow(optionsView, Dimens.screenSize.x / 2, RadioGroup.LayoutParams.WRAP_CONTENT);
                    subPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                    subPopup.setFocusable(true);
                    subPopup.setOutsideTouchable(true);
                    subPopup.update();
                    subPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    menuPopup.dismiss();
                    actionButton.requestFocus();
                }
                break;

            // Each recognised item toggles a flag and toasts based on its new value. The P2P and
            // web items start their service only when switched on and a listener exists.
            case 10:

                if ( selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleQuickExitStyle();
                    CharSequence message = MySettings.get().isQuickExitStyle() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if ( selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleUseP2p();
                    if (MySettings.get().isUseP2P()){
                        if (listener != null) {
                            PlayerActivity.startP2p(((PlayerActivity.PanelListener) listener).activity);
                        }
                        CharSequence msg = decodeString("").intern();
                        ToastUtil.show(msg);
                    }else{
                        CharSequence msg = decodeString("").intern();
                        ToastUtil.show(msg);
                    }
                }
                else if ( selected.equals(decodeString("").intern())) {
                        MySettings.get().toggleUseWebDiy();
                        if (MySettings.get().isUseWebDiy()) {
                            if (listener != null) {
                                PlayerActivity.startWebDiy(((PlayerActivity.PanelListener) listener).activity);
                            }
                            CharSequence msg = decodeString("").intern();
                            ToastUtil.show(msg);
                        } else {
                            CharSequence msg = decodeString("").intern();
                            ToastUtil.show(msg);
                        }
                    }
                 else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleRememberPlay();
                    CharSequence message = MySettings.get().isRememberPlay()?
                            decodeString("").intern():
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleRememberURLIndex();
                    CharSequence message = MySettings.get().isRememberURLIndex() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleSwitchChannelInAll();
                    CharSequence message = MySettings.get().isSwitchChannelInAll() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleStartAtPowerOn();
                    CharSequence message = MySettings.get().isStartAtPowerOn()?
                            decodeString("").intern():
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleReverseSwitchStyle();
                    CharSequence message = MySettings.get().isReverseSwitchStyle() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                } else if (selected.equals(decodeString("").intern())) {
                    MySettings.get().toggleShowSeekBack();
                    CharSequence message = MySettings.get().isShowSeekBack() ?
                            decodeString("").intern() :
                            decodeString("").intern();
                    ToastUtil.show(message);
                }
                else if (selected.equals("")) {
                    // A single-line field goes into a confirmation dialog. Its positive button
                    // gets an InputConfirmListener holding this panel and the field, and the
                    // negative button uses a shared cancel listener.
                    final EditText inputText = new EditText(context);
                    inputText.setSingleLine();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle(decodeString("").intern());
                    dialogBuilder.setMessage(decodeString("").intern());
                    dialogBuilder.setView(inputText);

                    dialogBuilder.setPositiveButton(decodeString("").intern(), new InputConfirmListener(this, inputText));


                    dialogBuilder.setNegativeButton(decodeString("").intern(), DialogCancelListener.INSTANCE);

                    dialogBuilder.show();
                }
                break;
            // The alternate url at this option position becomes the main channel url.
            case 11:
                MySettings.get().saveChannelUrl(altChannelUrls.get(selectedIndex));
                ToastUtil.show(decodeString("").intern());
                break;
            default:
                break;
        }


        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only when the typed text equals the expected confirmation text; any other input just
     * shows the refusal toast. On a match it clears settings, creates the cache directory if it is
     * missing and deletes its direct children. File.delete fails on non-empty subdirectories, so
     * those stay. It then resets the channel feed and sends message 1003 to the activity's
     * handler.
     */
    public void clearCacheConfirmed(final EditText inputText, final DialogInterface dialog, int whichButton) {
        CharSequence msg;
        String s = inputText.getText().toString();
        String confirmText = decodeString("").intern();
        if (s.equals(confirmText)) {
            MySettings.get().clearSettings();
            File dir = new File(CategoryList.cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            AppSetup.channelFeed="";
            ((PlayerActivity.PanelListener) listener).activity.handler.sendEmptyMessage(1003);
            msg = decodeString("").intern();
        } else {
            msg = decodeString("").intern();
        }
        ToastUtil.show(msg);
    }

    // Implemented by PlayerActivity.PanelListener
    public interface PlayerCallback {
    }

    /**
     * Splits the value into four bytes and XORs each byte with the same constant. The & 0xFF then
     * keeps only the constant's low byte, and the bytes are reassembled in their original order.
     * The results are used as layout and view ids in the constructor.
     */
    private static int decodeInt(int encoded) {
        int key = encoded;
        int[] data = new int[4];
        data[3] = (key >> 24) & 0xFF;
        data[2] = (key >> 16) & 0xFF;
        data[1] = (key >> 8) & 0xFF;
        data[0] = key & 0xFF;
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 0x2613472e;
        }
        return data[0] & 0xFF | (data[1] & 0xFF) << 8 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 24;
    }

    /**
     * Transforms each char by its position modulo 4. Positions 0, 1 and 2 are XORed with the three
     * masks, and position 3 is bitwise inverted. The output has the same length as the input.
     */
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        // Casting an int literal to char keeps only its low 16 bits, so only that part of each
        // mask affects the result.
        char[] mask1 = new char[]{((char) 0x3c48d), ((char) 0x58487d88), ((char) 0xfdb8484)};
        for (int i = 0; i < chars.length; i++) {
            // With a five-char input, chars 0 to 2 use masks 0 to 2, char 3 is inverted, and char
            // 4 starts the cycle again with mask 0.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ mask1[0]));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ mask1[1]));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ mask1[2]));
                    break;
                default:
                    builder.append((char) (~chars[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
