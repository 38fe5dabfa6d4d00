/*
 * Listens to the TVBus engine, and only the prepared event has an effect. onPrepared parses the
 * result as JSON, stores one string field as the activity's peer-to-peer play URL, then sends
 * message 1002 to the activity's handler. The other callbacks ignore their results.
 */
package app.dialog;

import com.player.activity.PlayerActivity;
import com.tvbus.engine.TVListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TvEventListener implements TVListener {
    public final PlayerActivity activity;
    public TvEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onStart(String result) {

    }

    @Override
    public void onQuit(String result) {

    }

    @Override
    public void onInited(String result) {

    }

    @Override
    public void onInfo(String result) {
    }

    @Override
    public void onPrepared(String result) {
        try {
            JSONObject data = new JSONObject(result);
            // optString returns an empty string for a missing key instead of throwing, so message
            // 1002 is still sent then.
            this.activity.p2pPlayUrl = data.optString(decodeString("").intern());
            // The URL is stored before the message is sent, so the handler sees the new value when
            // it handles 1002.
            activity.handler.sendEmptyMessage(1002);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(String result) {
    }

    private static int decodeInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0xc60ed354;
        }
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
                | (b[3] & 0xFF) << 24;
    }

    /**
     * For each group of four characters, the first three are XORed with constants truncated to 16
     * bits by the char cast and the fourth is inverted.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chs = s.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            char c = chs[i];
            switch (i % 4) {
                case 0:
                    c = (char) (c ^ 0x3842b);
                    break;
                case 1:
                    c = (char) (c ^ 0x58379944);
                    break;
                case 2:
                    c = (char) (c ^ 0xd933b61f);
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
