/*
 * Stand-in for the engine's bridge to the script engine, which does not run here. Each script
 * that would be evaluated is written to Android's log under the tag "ScriptBridge", so a run
 * shows what reached the script side.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "ScriptBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
