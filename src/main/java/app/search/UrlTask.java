package app.search;

import android.util.Log;

import base.common.util.AppUtils.HttpUtil;

/**
 * Fetches the address that NetUtil.cacheRemoteFile builds, so that the remote side caches the file.
 */
public final class UrlTask implements Runnable {
    public final String url;

    public UrlTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpUtil.httpGet(url);
        } catch (Exception e) {
            Log.w("UrlTask", "fetch failed: " + url, e);
        }
    }
}
