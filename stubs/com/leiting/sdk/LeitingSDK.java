/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here. It calls
 * no server: nobody is ever signed in, a payment always ends unpaid, reports are only logged, and
 * channel settings come from the assets file channel.properties, read once at init.
 */
package com.leiting.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.leiting.sdk.callback.Callable;
import com.leiting.sdk.callback.ILeiTingCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

public class LeitingSDK {
    private static final String TAG = "LeitingSDK";
    public static final String PROPERTIES_FILE = "channel.properties";

    private static LeitingSDK instance = null;
    private final Activity activity;
    private final ILeiTingCallback callback;
    private final Properties properties = new Properties();

    private LeitingSDK(Activity activity, ILeiTingCallback callback) {
        this.activity = activity;
        this.callback = callback;
        try (InputStream in = activity.getAssets().open(PROPERTIES_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.w(TAG, "no " + PROPERTIES_FILE, e);
        }
    }

    public static void initSDK(Activity activity, ILeiTingCallback callback, Callable<Boolean> result) {
        instance = new LeitingSDK(activity, callback);
        result.call(true);
    }

    public static LeitingSDK getInstance() {
        return instance;
    }

    public void login(ILeiTingCallback callback) {
        callback.loginCallBack(notSignedIn("login"));
    }

    public void qqLogin(ILeiTingCallback callback) {
        callback.loginCallBack(notSignedIn("qqLogin"));
    }

    public void wxLogin(ILeiTingCallback callback) {
        callback.loginCallBack(notSignedIn("wxLogin"));
    }

    public void pay(String json, ILeiTingCallback callback) {
        JSONObject ret = answer("unpaid", "no billing service here");
        try {
            ret.put("order", new JSONObject(json));
        } catch (JSONException e) {
            put(ret, "order", json);
        }
        callback.payCallBack(ret.toString());
    }

    public void quit(ILeiTingCallback callback) {
        callback.quitCallBack(answer("quit", "").toString());
    }

    /**
     * The account centre here only signs the player out.
     */
    public void accountCenter(ILeiTingCallback callback) {
        callback.loginOutCallBack(answer("logout", "signed out").toString());
    }

    public void loginReport(String reportData, ILeiTingCallback callback) {
        Log.i(TAG, "loginReport:" + reportData);
    }

    public void createRoleReport(String reportData, ILeiTingCallback callback) {
        Log.i(TAG, "createRoleReport:" + reportData);
    }

    public void levelUpReport(String reportData, ILeiTingCallback callback) {
        Log.i(TAG, "levelUpReport:" + reportData);
    }

    public void helper(String roleLevel, String roleName, String gameZone, ILeiTingCallback callback) {
        Log.i(TAG, "helper:" + roleLevel + "," + roleName + "," + gameZone);
    }

    public void showWebView(String params) {
        Log.i(TAG, "showWebView:" + params);
    }

    /**
     * The value of key in channel.properties, "" when the key or the file is absent.
     */
    public String getPropertiesValue(String key) {
        return properties.getProperty(key, "");
    }

    public void getChannelExtInfo(Context context, String key, Callable<String> result) {
        result.call(getPropertiesValue(key));
    }

    /**
     * No plugin is installed here.
     */
    public void start(String plugName, Callable<Object> result, String params) {
        JSONObject ret = answer("unavailable", "plugin not available");
        put(ret, "plugName", plugName);
        result.call(ret.toString());
    }

    public String getDeviceInfo() {
        JSONObject info = new JSONObject();
        put(info, "model", Build.MODEL);
        put(info, "manufacturer", Build.MANUFACTURER);
        put(info, "brand", Build.BRAND);
        put(info, "osVersion", Build.VERSION.RELEASE);
        put(info, "sdkInt", Build.VERSION.SDK_INT);
        return info.toString();
    }

    private static String notSignedIn(String loginType) {
        JSONObject ret = answer("fail", "nobody is signed in");
        put(ret, "loginType", loginType);
        return ret.toString();
    }

    private static JSONObject answer(String status, String message) {
        JSONObject ret = new JSONObject();
        put(ret, "status", status);
        put(ret, "message", message);
        return ret;
    }

    private static void put(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
