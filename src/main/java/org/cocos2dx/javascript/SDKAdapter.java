/*
 * Builds one script call, SDKAdapter.<function>("event","data"), and evaluates it through the
 * bridge. Both arguments are turned into quoted script strings first.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Hands replies to the script side. Callers have already posted to the GL thread; the data is
 * quoted as a script string so that JSON arrives whole.
 */
public class SDKAdapter {

    public static void nativeChannelCallback(String event, String data) {
        evalCallback("nativeChannelCallback", event, data);
    }

    public static void nativeSysUtilCallback(String event, String data) {
        evalCallback("nativeSysUtilCallback", event, data);
    }

    private static void evalCallback(String function, String event, String data) {
        Cocos2dxJavascriptJavaBridge.evalString("SDKAdapter." + function + "(" + quote(event) + "," + quote(data) + ")");
    }

    private static String quote(String value) {
        if (value == null) {
            // A null argument reaches the script side as an empty string rather than as the word
            // null.
            return "\"\"";
        }
        // Backslashes are doubled first; otherwise the backslashes added before quotes would be
        // doubled too. For example, x"y becomes "x\"y".
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }
}
