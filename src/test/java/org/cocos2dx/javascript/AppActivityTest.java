/*
 * Starts AppActivity through GameTestBase. Checks that onCreate wires up the static bridge
 * references and shows the splash, and that SysUtil's calls reach this activity: hiding the
 * splash, keeping the screen on, asking for permissions and taking a screenshot. It also checks
 * that replies reach the script side intact.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.content.pm.PermissionInfo;
import android.graphics.BitmapFactory;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;

public class AppActivityTest extends GameTestBase {

    /**
     * Returns the first ImageView among the content view's direct children, which is the splash;
     * null once it has been removed.
     */
    private ImageView splash() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) {
                return (ImageView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void startsFromLauncherJoiningTheBridgeAndShowingTheSplash() {
        assertSame(activity, SysUtil.getActivity());
        assertSame(activity.getApplication(), SysUtil.getApplication());
        assertSame(activity, SysUtil.getContext());
        assertSame(activity, LeiTingSDKTool.app);
        assertSame(activity, AAPC.activity);
        assertNotNull(splash());
        // Prints whether the splash is visible, but checks nothing about it.
        System.out.println("AppActivity started, splash showing: " + splash().isShown());
    }

    @Test
    public void hideSplashImageRemovesIt() {
        SysUtil.hideSplashImage();
        // The removal is posted to the UI thread, so it shows only after the looper has run.
        idle();
        assertNull(splash());
    }

    @Test
    public void repliesReachTheScriptSideWholeOnTheGlThread() {
        ChannelSDK.callCommonPlatformCallback("{\"a\":\"x\\\"y\\nz\"}");
        // Traced through SDKAdapter.quote: the JSON text {"a":"x\"y\nz"} has its backslashes
        // doubled and its quotes escaped, so the script string parses back to exactly the same
        // JSON.
        assertEquals("SDKAdapter.nativeChannelCallback(\"commonPlatformCallback\",\"{\\\"a\\\":\\\"x\\\\\\\"y\\\\nz\\\"}\")",
                lastScript());
    }

    @Test
    public void requireAuthorityAsksForTheDangerousPermissions() {
        // The device's framework describes its permissions; Robolectric's does not.
        String[][] levels = {{Manifest.permission.READ_PHONE_STATE, "1"}, {Manifest.permission.ACCESS_WIFI_STATE, "0"},
                {Manifest.permission.ACCESS_NETWORK_STATE, "0"}, {Manifest.permission.READ_EXTERNAL_STORAGE, "1"},
                {Manifest.permission.WRITE_EXTERNAL_STORAGE, "1"}};
        for (String[] level : levels) {
            PermissionInfo info = new PermissionInfo();
            info.name = level[0];
            info.protectionLevel = Integer.parseInt(level[1]);
            shadowOf(activity.getPackageManager()).addPermissionInfo(info);
        }
        // Granting WRITE_EXTERNAL_STORAGE leaves only the two ungranted dangerous permissions,
        // which are asked for in manifest order.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SysUtil.requireAuthority();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked));
    }

    @Test
    public void keepScreenOnKeepsTheGameViewOn() {
        // The change is posted, so idle runs it before the view's state is read.
        SysUtil.keepScreenOn(true);
        idle();
        assertTrue(activity.getGLSurfaceView().getKeepScreenOn());
        SysUtil.keepScreenOn(false);
        idle();
        assertFalse(activity.getGLSurfaceView().getKeepScreenOn());
    }

    @Test
    public void screenShotWritesAJpegOfTheWindow() {
        String path = SysUtil.screenShot();
        assertTrue(path.endsWith(".jpg"));
        Bitmap shot = BitmapFactory.decodeFile(path);
        // The image decodes, and its width equals the window's decor view width, so the whole
        // window was captured.
        assertEquals(activity.getWindow().getDecorView().getWidth(), shot.getWidth());
    }
}
