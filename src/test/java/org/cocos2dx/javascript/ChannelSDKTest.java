/*
 * Drives ChannelSDK and LeiTingSDKTool through JSON requests keyed by numeric "action". It checks
 * that almost everything is refused before action 900100 inits the SDK. It reads replies from the
 * script calls the bridge records, and SDK calls from log lines under the "LeitingSDK" tag.
 * Replies are read as an event name followed by a data string, which is usually JSON.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ChannelSDKTest extends GameTestBase {

    private void call(String request) {
        ChannelSDK.callCommonPlatform(request);
        // Requests are handled through posts, so the looper is run before anything is checked.
        idle();
    }

    private void init() {
        call("{\"action\":900100}");
        assertTrue(LeiTingSDKTool.initFlag);
    }

    private String sdkLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LeitingSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void everyCallIsSkippedBeforeInit() {
        ChannelSDK.login();
        ChannelSDK.startPay("{\"orderId\":\"1\"}");
        ChannelSDK.getChannelExtInfo("media");
        call("{\"action\":230102}");
        call("{\"action\":240600,\"plugName\":\"p\",\"params\":\"\"}");
        call("{\"action\":110400,\"reportData\":\"r\"}");
        assertTrue(scripts().isEmpty());
        assertEquals("", sdkLog());
        // Before init, device info also comes back empty.
        assertEquals("", LeiTingSDKTool.getDeviceInfo());
    }

    @Test
    public void initLeitingSDKAlsoInits() {
        SysUtil.initLeitingSDK();
        assertTrue(LeiTingSDKTool.initFlag);
    }

    @Test
    public void loginRepliesChannelLoginCallback() throws Exception {
        init();
        ChannelSDK.login();
        assertEquals("channelLoginCallback", lastReply().getString(0));
        assertEquals("login", lastData().getString("loginType"));
        LeiTingSDKTool.qqLogin();
        assertEquals("qqLogin", lastData().getString("loginType"));
        LeiTingSDKTool.wxLogin();
        assertEquals("wxLogin", lastData().getString("loginType"));
        // In this environment the WeChat login reports "fail".
        assertEquals("fail", lastData().getString("status"));
        // the reply enters the script engine on the GL thread, not on the UI thread
        final List<Runnable> glTasks = new ArrayList<>();
        // Swaps the static game view for one whose queueEvent only stores tasks, so delivery to
        // the script side can be held back.
        SysUtil.sGLSurfaceView_ = new GLSurfaceView(activity) {
            @Override
            public void queueEvent(Runnable r) {
                glTasks.add(r);
            }
        };
        LeiTingSDKTool.qqLogin();
        // The qqLogin reply is queued but not yet run, so the last script seen is still the
        // earlier wxLogin reply.
        assertEquals("wxLogin", lastData().getString("loginType"));
        glTasks.get(0).run();
        assertEquals("qqLogin", lastData().getString("loginType"));
    }

    @Test
    public void payRepliesPayCallbackUnpaid() throws Exception {
        init();
        ChannelSDK.startPay("{\"orderId\":\"A7\"}");
        assertEquals("payCallback", lastReply().getString(0));
        JSONObject data = lastData();
        assertEquals("unpaid", data.getString("status"));
        // The pay reply returns the order request under "order", with status "unpaid".
        assertEquals("A7", data.getJSONObject("order").getString("orderId"));
    }

    @Test
    public void reportsHelpAndWebViewReachTheSdk() {
        init();
        call("{\"action\":110300,\"reportData\":\"role\"}");
        call("{\"action\":110400,\"reportData\":\"{\\\"id\\\":1}\"}");
        call("{\"action\":110800,\"reportData\":\"lv\"}");
        call("{\"action\":240200,\"roleLevel\":\"9\",\"roleName\":\"Ann\",\"gameZone\":\"s1\"}");
        call("{\"action\":240400,\"parametersStr\":\"page=1\"}");
        // Each report action logs one line, name:argument. Action 240200 joins level, name and
        // zone with commas. None of them replies to the script side.
        assertEquals("createRoleReport:role\nloginReport:{\"id\":1}\nlevelUpReport:lv\n"
                + "helper:9,Ann,s1\nshowWebView:page=1\n", sdkLog());
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void quitAndAccountCentreReply() throws Exception {
        init();
        call("{\"action\":230102}");
        // The reply to 230102 carries the original request text as its data.
        assertEquals("{\"action\":230102}", lastReply().getString(1));
        call("{\"action\":230200}");
        JSONObject data = lastData();
        // Action 230200 is answered as action 230400, whose "data" is itself a JSON string
        // reporting logout.
        assertEquals(230400, data.getInt("action"));
        assertEquals("logout", new JSONObject(data.getString("data")).getString("status"));
    }

    @Test
    public void pluginRepliesWithItsAnswer() throws Exception {
        init();
        call("{\"action\":240600,\"plugName\":\"voice\",\"params\":\"{}\"}");
        JSONObject data = lastData();
        assertEquals(240600, data.getInt("action"));
        // The plugin answer "ret" is a JSON string that names the plugin that was called.
        assertEquals("voice", new JSONObject(data.getString("ret")).getString("plugName"));
    }

    @Test
    public void channelAndDeviceInfo() throws Exception {
        call("{\"action\":240100}");
        // Channel info replies even before init, but with an empty game.
        assertEquals("", lastData().getString("game"));
        init();
        call("{\"action\":240100}");
        JSONObject data = lastData();
        assertEquals(240100, data.getInt("action"));
        assertEquals("1001", data.getString("game"));
        assertEquals("1", data.getString("channelType"));
        assertEquals("official", data.getString("media"));
        call("{\"action\":240300}");
        assertEquals(240300, lastData().getInt("action"));
        assertEquals(Build.MODEL, new JSONObject(lastData().getString("info")).getString("model"));
        // The device info is a JSON string, the same one SysUtil.getSDKDeviceInfo returns.
        assertEquals(SysUtil.getSDKDeviceInfo(), lastData().getString("info"));
        // An unknown property key reads as "", not null.
        assertEquals("", LeiTingSDKTool.getProperties("missingKey"));
    }

    @Test
    public void localPropertiesNeedNoInit() {
        // These properties come straight from the device services, so the values set on the
        // shadows come back without init.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:11:22:33:44:55");
        assertEquals(Build.MODEL, LeiTingSDKTool.getProperties("terminInfo"));
        assertEquals(Build.VERSION.RELEASE, LeiTingSDKTool.getProperties("osVer"));
        assertEquals("860001", LeiTingSDKTool.getProperties("imei"));
        assertEquals("02:11:22:33:44:55", LeiTingSDKTool.getProperties("mac"));
    }

    @Test
    public void channelExtInfoReplies() throws Exception {
        init();
        ChannelSDK.getChannelExtInfo("media");
        assertEquals("getChannelExtInfoCallback", lastReply().getString(0));
        // The extension info reply carries the plain value "official" as its data, not JSON.
        assertEquals("official", lastReply().getString(1));
    }

    @Test
    public void unknownActionEchoesIgnoredAndBadRequestsSendNothing() throws Exception {
        // Even before init, an unknown action is answered by echoing the request with memo "no
        // action support" and memoFlag 100.
        call("{\"action\":555555,\"k\":\"v\"}");
        JSONObject data = lastData();
        assertEquals("v", data.getString("k"));
        assertEquals("no action support", data.getString("memo"));
        assertEquals(100, data.getInt("memoFlag"));
        init();
        // Ignored after init: two actions with no handling, text that is not JSON, a report
        // missing reportData, and a request without an action.
        for (String request : new String[]{"{\"action\":140100}", "{\"action\":230301}", "not json",
                "{\"action\":110300}", "{\"noAction\":1}"}) {
            call(request);
        }
        List<String> scripts = scripts();
        // The single script is the earlier echo, so init and the five bad requests sent none.
        assertEquals(1, scripts.size());
        assertFalse(sdkLog().contains("Report"));
    }
}
