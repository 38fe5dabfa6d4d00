package com.player.activity;

import android.app.Application;

public class MyApplication extends Application {
    // The application context that the other classes reach
    public static MyApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
