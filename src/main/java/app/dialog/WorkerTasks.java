package app.dialog;

import app.search.NetUtil;

public final class WorkerTasks {
    // Downloads the splash image, as ExitImageDownloadTask does the exit image
    public static final Runnable task = NetUtil::downloadSplash;
}
