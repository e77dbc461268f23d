/*
 * Checks SysUtil's static device and app helpers against values planted in Robolectric shadows:
 * telephony, Wi-Fi, secure settings, package info, StatFs, activity manager, connectivity,
 * clipboard and started intents. Most expected values are read at run time from the same source
 * the helper uses, not fixed in the test. Helpers that take JSON requests, such as those for
 * preferences and file copy, answer "" or 0 on bad input. The clipboard read answers through a
 * script call rather than a return value.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

public class SysUtilTest extends GameTestBase {

    /**
     * Formats each byte as two lowercase hex digits, putting separator between bytes but not
     * before the first. For example, bytes 0x0a and 0xff with ":" give "0a:ff", because %x on a
     * negative byte adds 256.
     */
    private static String hex(byte[] bytes, String separator) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(hex.length() > 0 ? separator : "").append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void deviceIdentity() throws Exception {
        // getIMEI returns the telephony device id.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
        assertEquals("860001", SysUtil.getIMEI());
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getDevicesIP reports the Wi-Fi connection's address, set here to 10.0.0.7.
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("10.0.0.7"));
        assertEquals("10.0.0.7", SysUtil.getDevicesIP());
        String localIp = SysUtil.getLocalIpAddress();
        // getLocalIpAddress depends on the test host's interfaces. It may be empty, but the assert
        // rejects a loopback address.
        assertTrue(localIp.isEmpty() || !InetAddress.getByName(localIp).isLoopbackAddress());
        // getDevicesId reads Settings.Secure.ANDROID_ID.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", SysUtil.getDevicesId());
        assertEquals(Build.SERIAL, SysUtil.getDevicesId2());
        // getPhoneModel returns JSON holding a model key.
        assertEquals(Build.MODEL, new JSONObject(SysUtil.getPhoneModel()).getString("model"));
        assertEquals(Build.VERSION.RELEASE, SysUtil.getSystemVersion());
        assertEquals(Build.VERSION.SDK_INT, SysUtil.getSystemVersionCode());
        assertEquals("com.leiting.stararc", SysUtil.getPackageName());
        assertEquals("1.0", SysUtil.getVersionName());
        assertEquals("1", SysUtil.getVersionCode());
        assertEquals(Locale.getDefault().getCountry(), SysUtil.getCountryCode());
        assertEquals(Locale.getDefault().getLanguage(), SysUtil.getLanguageCode());
        // With logging on, sysInfo logs its values under the tag SDKTools. debug is a static
        // field, so it is switched back off here to keep it from staying on for later tests.
        SDKTools.openAndroidLog();
        SysUtil.sysInfo();
        SDKTools.debug = false;
        assertTrue(ShadowLog.getLogsForTag("SDKTools").toString().contains("getPackageName:com.leiting.stararc"));
    }

    @Test
    public void signInfoIsTheMd5OfTheFirstCertificate() throws Exception {
        // getSignInfo must equal the MD5 digest of the first signature's bytes, written as
        // lowercase hex with no separator.
        Signature signature = new Signature("30820122300d06092a");
        // The package info is edited in place, so SysUtil sees the planted signature.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.leiting.stararc");
        info.signatures = new Signature[]{signature};
        assertEquals(hex(MessageDigest.getInstance("MD5").digest(signature.toByteArray()), ""), SysUtil.getSignInfo());
    }

    @Test
    public void wlanMacIsTheLocalInterfaceAddress() throws Exception {
        // The MAC is found through the interface that owns the local IP. With no such interface or
        // no hardware address, "" is expected; otherwise the bytes are joined by colons.
        NetworkInterface local = NetworkInterface.getByInetAddress(InetAddress.getByName(SysUtil.getLocalIpAddress()));
        byte[] mac = local == null ? null : local.getHardwareAddress();
        assertEquals(mac == null ? "" : hex(mac, ":"), SysUtil.getWlanMac());
    }

    @Test
    public void storageMemoryAndDisplay() throws Exception {
        // registerStats takes the path, then total, free and available counts in blocks. ROM
        // totals are block counts times ShadowStatFs.BLOCK_SIZE, so 100 blocks is the total and 10
        // the available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        JSONObject rom = new JSONObject(SysUtil.getROMInfo());
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, rom.getLong("totalROM"));
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, rom.getLong("availableROM"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 123456;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        JSONObject ram = new JSONObject(SysUtil.getRAMInfo());
        // totalRAM is the second whitespace-separated field of the host's /proc/meminfo first
        // line, compared as a string. availableRAM comes from the memory info set above.
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            assertEquals(meminfo.readLine().split("\\s+")[1], ram.getString("totalRAM"));
        }
        assertEquals(123456, ram.getLong("availableRAM"));
        // SD card info is given only while external storage is mounted. Once unmounted it is "".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 50, 5, 5);
        assertEquals(50L * ShadowStatFs.BLOCK_SIZE, new JSONObject(SysUtil.getSDCardInfo()).getLong("totalSDCard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", SysUtil.getSDCardInfo());
        JSONObject display = new JSONObject(SysUtil.getDisplayInfo());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, display.getInt("screenWidth"));
    }

    @Test
    public void networkState() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each pair is a connection type and the expected state: Wi-Fi gives 1, mobile 2 and
        // ethernet -1. Having no active network gives -1 as well.
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 1}, {ConnectivityManager.TYPE_MOBILE, 2},
                {ConnectivityManager.TYPE_ETHERNET, -1}};
        for (int[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    c[0], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(c[1], SysUtil.getNetworkState());
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, SysUtil.getNetworkState());
    }

    @Test
    public void preferencesAreSavedAndRead() {
        // A save returns 1. Saving an empty value returns 0 and leaves the stored value in place.
        assertEquals(1, SysUtil.savePreferences("{\"fileName\":\"game\",\"key\":\"hero\",\"value\":\"Ann\"}"));
        assertEquals("Ann", SysUtil.getPreferences("{\"fileName\":\"game\",\"key\":\"hero\"}"));
        assertEquals(0, SysUtil.savePreferences("{\"fileName\":\"game\",\"key\":\"hero\",\"value\":\"\"}"));
        assertEquals("Ann", SysUtil.getPreferences("{\"fileName\":\"game\",\"key\":\"hero\"}"));
        // A missing key and non-JSON input both read as "".
        assertEquals("", SysUtil.getPreferences("{\"fileName\":\"game\",\"key\":\"missing\"}"));
        assertEquals("", SysUtil.getPreferences("not json"));
    }

    @Test
    public void filesAreCopiedAndFound() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File source = new File(root, "save.dat");
        try (FileWriter writer = new FileWriter(source)) {
            writer.write("level 9");
        }
        String target = new File(root, "copy.dat").getPath();
        // copyFile returns the target path on success and "" when the source is missing.
        assertEquals(target, SysUtil.copyFile("{\"filePath\":\"" + source + "\",\"targetPath\":\"" + target + "\"}"));
        assertEquals("level 9", new String(Files.readAllBytes(new File(target).toPath())));
        assertEquals("", SysUtil.copyFile("{\"filePath\":\"" + root + "/none.dat\",\"targetPath\":\"" + target + "\"}"));
        // isFileExists takes a name relative to the external storage root.
        assertTrue(SysUtil.isFileExists("copy.dat"));
        assertFalse(SysUtil.isFileExists("none.dat"));
        // The OBB path is Android/obb/<package>/<kind>.<versionCode>.<package>.obb, with
        // versionCode 1 here. isObbFileExists("main") therefore becomes true once that file
        // exists.
        File obb = new File(root, "Android/obb/com.leiting.stararc/main.1.com.leiting.stararc.obb");
        assertFalse(SysUtil.isObbFileExists("main"));
        assertTrue(obb.getParentFile().mkdirs() && obb.createNewFile());
        assertTrue(SysUtil.isObbFileExists("main"));
    }

    @Test
    public void clipboardTextGoesAndComesBack() throws Exception {
        // The read answers by calling getContentFromClipboardCallback in script, passing the text.
        SysUtil.transContentToClipboard("code 42");
        SysUtil.getContentFromClipboard();
        assertEquals("SDKAdapter.nativeSysUtilCallback(\"getContentFromClipboardCallback\",\"code 42\")", lastScript());
    }

    @Test
    public void linksStoresAndInstalledApps() {
        SysUtil.hyperLink("https://example.org/news");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/news", link.getDataString());
        // goAppComment opens this package's market details page inside the named store app and
        // returns 1.
        assertEquals(1, SysUtil.goAppComment("com.android.vending"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.leiting.stararc", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // hasInstalledApp answers 1 or 0 rather than a boolean.
        assertEquals(1, SysUtil.hasInstalledApp("com.leiting.stararc"));
        assertEquals(0, SysUtil.hasInstalledApp("com.example.absent"));
    }

    @Test
    public void barsHideAndNotchFlagIsKept() {
        SysUtil.hideTitleBarAndNavigationUi();
        idle();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Only the three wanted bits are compared, so other flags may also be set.
        int wanted = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(wanted, flags & wanted);
        SysUtil.setIsNotchScreen(true);
        assertTrue(SysUtil.isNotchScreen());
        SysUtil.setIsNotchScreen(false);
        assertFalse(SysUtil.isNotchScreen());
    }

    @Test
    public void runningAppsAreListed() throws Exception {
        // The constructor does not take a uid, so it is set afterwards. getRunningAppInfo lists
        // each process as a JSON object with name, pid and uid.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.leiting.stararc", 4321, null);
        process.uid = 10001;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        JSONObject listed = new JSONArray(SysUtil.getRunningAppInfo()).getJSONObject(0);
        assertEquals("com.leiting.stararc", listed.getString("name"));
        assertEquals(4321, listed.getInt("pid"));
        assertEquals(10001, listed.getInt("uid"));
    }

    @Test
    public void exitKillsTheProcess() {
        // exit kills this process. Robolectric's ShadowProcess records the kill instead of ending
        // the test JVM.
        SysUtil.exit();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
