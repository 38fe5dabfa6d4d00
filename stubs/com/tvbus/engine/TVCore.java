/*
 * Stand-in for the TVBus P2P streaming engine (native, not served by any registry). It streams nothing:
 * it calls its listener back the way the engine does, and reports the channel it was started with as
 * the local play address in onPrepared's JSON.
 */
package com.tvbus.engine;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class TVCore {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TVListener listener;
    private boolean inited;

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    public void init() {
        inited = true;
        handler.post(() -> listener.onInited(result("init", "0")));
    }

    public void start(String channelUrl) {
        if (!inited) {
            init();
        }
        handler.post(() -> {
            listener.onStart(result("start", channelUrl));
            listener.onPrepared(result("hls", channelUrl));
        });
    }

    public void stop() {
        handler.post(() -> listener.onStop(result("stop", "0")));
    }

    public void quit() {
        inited = false;
        handler.post(() -> listener.onQuit(result("quit", "0")));
    }

    private static String result(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
