/* Stand-in for the TVBus P2P engine's listener interface (not served by any registry). */
package com.tvbus.engine;

public interface TVListener {
    void onInited(String result);

    void onStart(String result);

    void onPrepared(String result);

    void onInfo(String result);

    void onStop(String result);

    void onQuit(String result);
}
