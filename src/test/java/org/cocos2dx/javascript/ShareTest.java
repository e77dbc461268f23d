/*
 * Sends share requests with action 120100 through ChannelSDK.callCommonPlatform and checks which
 * of them reach a client app. Each test installs the client apps it needs into Robolectric's
 * package manager. Platform.share turns a share into an ACTION_SEND intent for the app's package,
 * or into an error when that package is missing. The reply's status tells the two outcomes apart.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;

public class ShareTest extends GameTestBase {

    @Before
    public void askForLogin() {
        ChannelSDK.login();
        idle();
    }

    /**
     * plat and contentType are spliced in as string values. extra must begin with a comma, because
     * it is appended inside the same JSON object.
     */
    private void share(String plat, String contentType, String extra) {
        ChannelSDK.callCommonPlatform("{\"action\":120100,\"plat\":\"" + plat + "\",\"contentType\":\"" + contentType
                + "\"" + extra + "}");
        idle();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void shareReachesTheInstalledClientApp() throws Exception {
        install("com.tencent.mm");
        // contentType 3 with a url. The text sent is the content and the url joined by a space, as
        // Platform.share builds it.
        share("wechat_friend", "3", ",\"title\":\"T\",\"content\":\"C\",\"url\":\"https://example.org\",\"image\":\"i\"");
        assertEquals(120100, lastData().getInt("action"));
        assertEquals(1, lastData().getInt("status"));
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("C https://example.org", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void missingClientAppGivesStatus5() throws Exception {
        install("com.tencent.mm");
        // qq needs com.tencent.mobileqq, which is not installed, so the reply status is 5 and no
        // activity starts.
        share("qq", "2", ",\"localImage\":\"/sdcard/a.jpg\"");
        assertEquals(5, lastData().getInt("status"));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedRequestsSendNothing() {
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        // Both apps are installed, yet these three requests give no reply script at all.
        share("qq", "1", ",\"content\":\"C\"");
        share("wechat_chat", "1", ",\"content\":\"C\"");
        share("weibo", "1", ",\"title\":\"T\",\"content\":\"C\"");
        assertTrue(scripts().isEmpty());
    }
}
