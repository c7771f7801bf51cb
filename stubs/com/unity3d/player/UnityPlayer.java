// Stand-in for the Unity engine's player view (the engine is not rebuilt here): each call from the
// activity is logged under the tag "UnityPlayer" so that tests and runs can see what reached Unity.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Every method here only logs under "UnityPlayer", unlike Unity, where these calls drive the
 * running engine.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String arg) {
        Log.i(TAG, object + "." + method + "(" + arg + ")");
    }

    private void called(String name, Object arg) {
        Log.i(TAG, name + "(" + (arg == null ? "" : arg) + ")");
    }

    public void newIntent(Intent intent) { called("newIntent", intent); }
    public void start() { called("start", null); }
    public void resume() { called("resume", null); }
    public void pause() { called("pause", null); }
    public void stop() { called("stop", null); }
    public void destroy() { called("destroy", null); }
    public void lowMemory() { called("lowMemory", null); }
    public void configurationChanged(Configuration config) { called("configurationChanged", config); }
    public void windowFocusChanged(boolean hasFocus) { called("windowFocusChanged", hasFocus); }

    public boolean injectEvent(InputEvent event) {
        called("injectEvent", event);
        return true;
    }
}
