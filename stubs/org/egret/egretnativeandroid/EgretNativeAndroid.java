// Stand-in for the Egret native engine: draws nothing and loads nothing; it keeps the game's
// native calls, logs the calls to the game, and lets the game's side be played through callFromGame.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";
    public final Config config = new Config();
    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    /** The root layout carries the engine as its tag, so the game's side can find it. */
    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
        rootFrameLayout.setTag(this);
    }

    /** Nothing is drawn, so no GL version is needed. */
    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    /**
     * Only logs and returns true, where Egret Native loads and starts the game from this URL.
     */
    public boolean initialize(String url) {
        Log.i(TAG, "game loads from " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
    }

    /** A call to the game. */
    public void callExternalInterface(String name, String message) {
        // Only logs, where Egret Native passes the message to the game's callback of that name.
        Log.i(TAG, "to game: " + name + " " + message);
    }

    /** The game's native call: hands the message to the callback kept under that name. */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = externalInterfaces.get(name);
        if (callback == null) {
            Log.i(TAG, "unknown game call dropped: " + name);
            return false;
        }
        Log.i(TAG, "from game: " + name + " " + message);
        callback.callback(message);
        return true;
    }
}
