/*
 * Gives each test a freshly launched AppActivity. It resets by hand the static fields of SysUtil,
 * LeiTingSDKTool, InputTextUtil, AudioUtil and the MobSDK class that would carry over between
 * tests. It then builds the activity from the app's launch intent. The helpers read back the
 * scripts the bridge logged, so tests can check what reached the script side.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity from its launcher intent, as Android does, after clearing the static state
 * that the bridge classes keep between calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    /**
     * Statics are cleared before the activity is built, because onCreate sets some of them again.
     */
    @Before
    public void startGame() throws Exception {
        setStatic(SysUtil.class, "sMainThreadHandler_", null);
        setStatic(SysUtil.class, "m_screenShotListenManager", null);
        SysUtil.noticeCount = 0;
        LeiTingSDKTool.initFlag = false;
        LeiTingSDKTool.leiTingCb = null;
        // These static view fields would otherwise still hold views from the previous test's
        // activity.
        for (String view : new String[]{"pLayout", "editText", "btnSure", "btnCancle"}) {
            setStatic(InputTextUtil.class, view, null);
        }
        AudioUtil.musicMap.clear();
        AudioUtil.effectMap.clear();
        AudioUtil.streamMap.clear();
        AudioUtil.soundPool = null;
        setStatic(com.mob.MobSDK.class, "context", null);
        // The log is cleared so that scripts() and tag-based log reads see only this test's
        // output.
        ShadowLog.clear();
        // Resolving the launch intent for the app's own package checks that AppActivity is the
        // launcher entry.
        Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.leiting.stararc");
        // setup carries the activity through create, start and resume.
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        activity = controller.get();
    }

    /**
     * Reflection reaches static fields whatever their access, so private ones can be reset too.
     */
    protected static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what is posted to the main looper, where the game view also runs GL tasks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts that reached the script side, in order. */
    protected static List<String> scripts() {
        idle();
        List<String> scripts = new ArrayList<>();
        // Each script evaluated through the bridge is read from the bridge's log tag, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    protected static String lastScript() {
        List<String> scripts = scripts();
        // Returns null when no script was sent.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    /** The last reply's event name and data, as the script side reads them. */
    protected static JSONArray lastReply() throws JSONException {
        String script = lastScript();
        // Keeps what lies between the first "(" and the closing ")" and wraps it in brackets. For
        // example, SDKAdapter.nativeChannelCallback("payCallback","{...}") becomes
        // ["payCallback","{...}"]. This parses because SDKAdapter's quoting yields valid JSON
        // strings.
        return new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]");
    }

    protected static JSONObject lastData() throws JSONException {
        // Throws when the data is not a JSON object, for example the plain "official" reply.
        return new JSONObject(lastReply().getString(1));
    }

    protected static Object getStatic(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
