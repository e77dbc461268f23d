/*
 * Static bridge between the game's script layer and Android: it answers device, app, storage,
 * locale and network queries as plain strings, ints or JSON text, and most queries catch their
 * exceptions and return an empty string, -1 or 0 instead of throwing. init_with_view should run
 * first, because it stores the activity, the GL surface and the main-thread Handler that
 * runOnGLThread and runOnMainThread use to route work between threads. Clipboard reads go from the
 * main thread back to the GL thread before calling native code through SDKAdapter. Offline
 * notifications are set as AlarmManager alarms, either as one service intent per service class or
 * as numbered broadcasts counted by noticeCount. cancleNotifyById cancels both kinds.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.broadcast.PushReceiver;
import org.cocos2dx.javascript.process.AndroidProcesses;
import org.cocos2dx.javascript.service.NotifyServicePub;
import org.cocos2dx.javascript.service.NotifyServiceRoam;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ShotScreenByGL10;
import org.json.JSONArray;
import org.json.JSONObject;

public class SysUtil {
    /**
     * Set by init_with_view. While it is non-null, runOnGLThread queues work onto this view's
     * render thread; while it is null, that work runs inline on the caller's thread.
     */
    protected static GLSurfaceView sGLSurfaceView_ = null;
    /**
     * Created on the thread that first calls init_with_view and bound to that thread's looper, so
     * every runnable posted through runOnMainThread runs there.
     */
    protected static Handler sMainThreadHandler_ = null;
    /**
     * Created on the first startScreenShotListen and then reused, so later start and stop calls
     * act on the same instance and the same listener.
     */
    private static ScreenShotListenManager m_screenShotListenManager = null;
    private static int m_InstanceLock = 0;
    /**
     * Stored by init_with_application and read only through getApplication.
     */
    private static Application application = null;
    /**
     * Null until init_with_view runs. getIMEI, getWlanMac, getDevicesIP, the preference methods,
     * goAppComment and hasInstalledApp check it and return their empty default while it is null.
     */
    private static Activity activity = null;

    /**
     * Only stores what setIsNotchScreen was given; nothing here detects the notch.
     */
    private static boolean isNotchScreen = false;

    /**
     * Later calls replace the view and the activity, but the Handler from the first call is kept.
     */
    public static void init_with_view(AppActivity appActivity, GLSurfaceView glview) {
        sGLSurfaceView_ = glview;
        activity = appActivity;
        if (sMainThreadHandler_ == null) {
            sMainThreadHandler_ = new Handler();
        }
    }

    public static void init_with_application(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Delegates to AppActivity.getContext rather than the activity field, so methods built on it
     * do not depend on init_with_view having run.
     */
    public static Context getContext() {
        return AppActivity.getContext();
    }

    /**
     * Returns "" when the activity is null, when SDKTools.isEmpty judges the id empty, or when the
     * telephony call throws, for instance a SecurityException.
     */
    public static String getIMEI() {
        String value = "";
        if (activity != null) {
            try {
                Context applicationContext = activity.getApplicationContext();
                TelephonyManager tm = (TelephonyManager) applicationContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                value = tm.getDeviceId();
                if (SDKTools.isEmpty(value)) {
                    value = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * The result is "" when the activity is null or when any step throws.
     */
    public static String getWlanMac() {
        String value;

        if (activity == null) {
            value = "";
        } else {
            try {
                // Below Android M the MAC comes straight from WifiInfo. From M on, the code finds
                // the network interface that owns getLocalIpAddress()'s address and formats its
                // hardware bytes with MD5Tools.byte2hex and MD5Tools.split using ":".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    WifiManager wifiManager = (WifiManager) activity
                                           .getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    value = wifiInfo.getMacAddress();
                    if (SDKTools.isEmpty(value)) {
                        value = "";
                    }
                } else {
                    // NetworkInterface.getByInetAddress returns null when no interface holds the
                    // address. The NullPointerException that follows lands in the catch and yields
                    // "".
                    NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
                    byte[] mac = ne.getHardwareAddress();
                    String mac_s = MD5Tools.byte2hex(mac);
                    value = MD5Tools.split(mac_s, ":");
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = "";
            }
        }
        return value;
    }

    /**
     * Converts the Wi-Fi address int with SDKTools.intToIp. A Wi-Fi lookup that does not throw is
     * used as it is, even without a connection. The getLocalIpAddress fallback runs only when the
     * Wi-Fi lookup itself throws.
     */
    public static String getDevicesIP() {
        String s;

        if (activity == null) {
            s = "";
        } else {
            try {
                WifiManager wifiManager = (WifiManager) activity
                        .getApplicationContext().getSystemService(
                                Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                s = SDKTools.intToIp(ipAddress);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    s = getLocalIpAddress();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    s = "";
                }
            }
        }
        return s;
    }
    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first address
     * that is neither loopback nor link-local. That address may be IPv4 or IPv6. The method
     * returns "" when none qualifies or when a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()&& !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();

                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Always returns -1 whatever the type.
     */
    public static int isVideoAdLoaded(int type) {
        return -1;
    }

    /**
     * Does nothing when the activity is null. The flags are applied on the UI thread, and only
     * above JELLY_BEAN_MR2, since immersive-sticky mode needs API 19.
     */
    public static void hideTitleBarAndNavigationUi() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On P and later, the layout flags are added so that content is laid out
                        // behind the hidden status and navigation bars. Earlier versions only hide
                        // the bars, with sticky immersive mode.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            SDKTools.log(">>  hideTitleBarAndNavigationUi");
                            activity.getWindow()
                                    .getDecorView()
                                    .setSystemUiVisibility(
                                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                                                                                       View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                                                       | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                                                       | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                                                       | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                                                       | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                                                       | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                                       :
                                                                                       View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                                       | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                                                       | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("SDKTools", "hideTitleBarAndNavigationUi error");
                    }
                }
            });
        }
    }

    /**
     * Before init_with_view has set a view, the runnable executes synchronously on whatever thread
     * called this method.
     */
    public static void runOnGLThread(Runnable r) {
        if (sGLSurfaceView_ != null) {
            sGLSurfaceView_.queueEvent(r);
        } else {
            Log.i("SysUtil", "runOnGLThread: call back invoked on main thread");
            r.run();
        }
    }

    /**
     * Falls back to Activity.runOnUiThread when no Handler exists yet. If the context is not an
     * Activity either, the runnable is dropped without running.
     */
    public static void runOnMainThread(Runnable r) {
        if (sMainThreadHandler_ != null) {
            sMainThreadHandler_.post(r);
        } else {
            Context ctx = getContext();
            if (null != ctx && (ctx instanceof Activity)) {
                Activity act = (Activity) getContext();
                act.runOnUiThread(r);
            }
        }
    }

    /**
     * Writes each getter's result to SDKTools.sdkLog and returns nothing. Every getter here
     * catches its own exceptions, so a failing getter logs "" or -1 instead of stopping the list.
     */
    public static void sysInfo() {
        SDKTools.sdkLog("getSignInfo:" + getSignInfo());
        SDKTools.sdkLog("getDevicesId:" + getDevicesId());
        SDKTools.sdkLog("getDevicesId2:" + getDevicesId2());
        SDKTools.sdkLog("getCountryCode:" + getCountryCode());
        SDKTools.sdkLog("getLanguageCode:" + getLanguageCode());
        SDKTools.sdkLog("getPackageName:" + getPackageName());
        SDKTools.sdkLog("getSystemVersion:" + getSystemVersion());
        SDKTools.sdkLog("getSystemVersionCode:" + getSystemVersionCode());
        SDKTools.sdkLog("getPhoneModel:" + getPhoneModel());
        SDKTools.sdkLog("getVersionName:" + getVersionName());
        SDKTools.sdkLog("getVersionCode:" + getVersionCode());
        SDKTools.sdkLog("getNetworkState:" + getNetworkState());
    }
    /**
     * Expects JSON such as {"fileName":"cfg","key":"k","value":"v"}. Returns 1 once the value has
     * been committed. Returns 0 when the activity is null, the JSON is invalid, or any of the
     * three fields is missing or empty, so an empty string can never be stored.
     */
    public static int savePreferences(String info) {
        int i = 0;
        if (getActivity() != null) {
            try {
                JSONObject object = new JSONObject(info);
                String fileName = object.optString("fileName");
                String key = object.optString("key");
                String value = object.optString("value");
                if (!"".equals(fileName) && !"".equals(key) && !"".equals(value)) {
                    SharedPreferences preferences = getActivity()
                            .getSharedPreferences(fileName,
                                    Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(key, value);
                    // commit writes synchronously, so the value is saved before 1 is returned.
                    editor.commit();
                    i = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return i;
    }

    /**
     * Reads {"fileName","key"} from the same private preference file that savePreferences writes.
     * A missing key, missing fields, bad JSON or a null activity all give "", which cannot clash
     * with a stored value, since savePreferences refuses to store "".
     */
    public static String getPreferences(String info) {
        String value = "";
        if (getActivity() != null) {
            try {
                JSONObject object = new JSONObject(info);
                String fileName = object.optString("fileName");
                String key = object.optString("key");
                if (!"".equals(fileName) && !"".equals(key)) {
                    SharedPreferences preferences = getActivity()
                            .getSharedPreferences(fileName,
                                    Context.MODE_PRIVATE);
                    value = preferences.getString(key, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Passes filePath and targetPath, each "" when absent, to SDKTools.copyFile and returns its
     * result unchanged. Only a JSON parse failure turns the result into "" here.
     */
    public static String copyFile(String info) {
        String s;
        try {
            JSONObject obj = new JSONObject(info);
            String filePath = obj.optString("filePath");
            String targetPath = obj.optString("targetPath");
            s = SDKTools.copyFile(filePath,targetPath);
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }

        return s;
    }
    /**
     * Digests the bytes of the first signing certificate only, using MD5Tools.hexdigest. A null
     * digest, an empty signature array or any lookup failure gives "".
     */
    public static String getSignInfo() {
        String s;
        try {
            PackageInfo packageInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            s = MD5Tools.hexdigest(sign.toByteArray());
            if (s == null) {
                s = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }
    /**
     * Reads Settings.Secure.ANDROID_ID through the content resolver; an exception gives "".
     */
    public static String getDevicesId() {
        String androidId;
        try {
            androidId = Settings.Secure.getString(getContext()
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }
        return androidId;
    }

    /**
     * Returns Build.SERIAL, with null turned into "".
     */
    public static String getDevicesId2() {
        String serial;
        try {
            serial = android.os.Build.SERIAL;
            if (serial == null) {
                serial = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            serial = "";
        }
        return serial;
    }
    /**
     * Casts the stored activity to Cocos2dxActivity, so init_with_view must have received such an
     * activity.
     */
    public static void keepScreenOn(boolean on) {
        if (on) {
            ((Cocos2dxActivity) activity).setKeepScreenOn(true);
        } else {
            ((Cocos2dxActivity) activity).setKeepScreenOn(false);
        }
    }

    /**
     * Sizes are in bytes, as block size times block count, computed in long. For example,
     * 4096-byte blocks × 1,000,000 blocks gives 4,096,000,000, which would overflow an int. The
     * result is JSON with totalROM and availableROM for the data partition.
     */
    public static String getROMInfo() {
        String s;
        try {
            File path = Environment.getDataDirectory();
            StatFs mStatFs = new StatFs(path.getPath());
            long blockSize = mStatFs.getBlockSize();
            long totalBlocks = mStatFs.getBlockCount();
            long availableBlocks = mStatFs.getAvailableBlocks();
            JSONObject obj = new JSONObject();
            obj.put("totalROM",blockSize * totalBlocks);
            obj.put("availableROM",blockSize * availableBlocks);
            s = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * The totalRAM and availableRAM values use different units. totalRAM is the second whitespace
     * token of the first /proc/meminfo line, kept as a string in kB. availableRAM is
     * ActivityManager's availMem, a number in bytes.
     */
    public static String getRAMInfo() {
        String s;
        try {
            String path = "/proc/meminfo";
            JSONObject obj = new JSONObject();
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(
                    fileReader, 8192);
            // A first line such as "MemTotal:  3857564 kB" splits into ["MemTotal:", "3857564",
            // "kB"], so index 1 gives "3857564" and the unit is dropped.
            String firstLine = br.readLine().split("\\s+")[1];
            br.close();
            if (firstLine == null) {
                obj.put("totalRAM", "");
            } else {
                obj.put("totalRAM", firstLine);
            }
            // Uses the activity field directly. While it is null the resulting exception is
            // caught, and the whole result becomes "", totalRAM included.
            ActivityManager am = (ActivityManager) activity
                    .getApplicationContext().getSystemService(
                            Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            obj.put("availableRAM", mi.availMem);
            s = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Measures the external storage only when its state is MEDIA_MOUNTED; otherwise it returns "".
     * Bytes are computed as in getROMInfo, under the keys totalSDCard and availableSDCard.
     */
    public static String getSDCardInfo() {
        String s;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs mStatFs = new StatFs(path.getPath());
                long blockSize = mStatFs.getBlockSize();
                long totalBlocks = mStatFs.getBlockCount();
                long availableBlocks = mStatFs.getAvailableBlocks();
                JSONObject obj = new JSONObject();
                obj.put("totalSDCard",blockSize * totalBlocks);
                obj.put("availableSDCard",blockSize * availableBlocks);
                s = obj.toString();
            } catch (Exception e) {
                e.printStackTrace();
                s = "";
            }
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Reports the default display's width and height in pixels, as JSON with screenWidth and
     * screenHeight, from the deprecated Display getters. Any failure, including a null activity,
     * gives "".
     */
    public static String getDisplayInfo() {
        String s;
        try {
            @SuppressWarnings("deprecation")
            WindowManager windowManager = activity.getWindowManager();
            @SuppressWarnings("deprecation")
            Display display = windowManager.getDefaultDisplay();
            JSONObject obj = new JSONObject();
            obj.put("screenWidth",display.getWidth());
            obj.put("screenHeight",display.getHeight());
            s = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Country of the default Locale, such as "US". It is "" when the locale carries no country.
     */
    public static String getCountryCode() {
        String country;
        try {
            country = Locale.getDefault().getCountry();
        } catch (Exception e) {
            e.printStackTrace();
            country = "";
        }
        return country;
    }

    /**
     * Language of the default Locale, such as "en".
     */
    public static String getLanguageCode() {
        String language;
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
            language = "";
        }
        return language;
    }

    /**
     * Always returns "".
     */
    public static String getBootupTime() {
        return "";
    }
    /**
     * The copy is posted through runOnMainThread and uses the legacy android.text
     * ClipboardManager's setText.
     */
    public static void transContentToClipboard(final String content) {
        try {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns nothing. The text arrives later: it is read on the main thread, then handed to the
     * GL thread and passed to SDKAdapter.nativeSysUtilCallback under the name
     * "getContentFromClipboardCallback". An empty clipboard is delivered as "".
     */
    public static void getContentFromClipboard() {
        try {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String temp = "";
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager.getText() != null) {
                        // Turns the clipboard CharSequence, which may carry styling spans, into a
                        // plain String.
                        temp = new StringBuffer(clipboardManager.getText()).toString();
                    }
                    // The anonymous Runnable below can capture only effectively final locals, and
                    // temp is reassigned above, so a final copy is taken.
                    final String content = temp;
                    // Returns to the GL thread so that the native callback runs there rather than
                    // on the UI thread.
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            SDKAdapter.nativeSysUtilCallback("getContentFromClipboardCallback", content);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW through getContext(). Failures such as a malformed URL or an
     * ActivityNotFoundException are printed and ignored.
     */
    public static void hyperLink(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the package name, or "" when getContext() fails.
     */
    public static String getPackageName() {
        String packageName;
        try {
            packageName = getContext().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            packageName = "";
        }
        return packageName;
    }

    /**
     * User-visible release string such as "9"; null becomes "".
     */
    public static String getSystemVersion() {
        String sysVer;
        try {
            sysVer = android.os.Build.VERSION.RELEASE;
            if (null==sysVer) {
                sysVer = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            sysVer = "";
        }
        return sysVer;
    }

    /**
     * API level, for example 28 on Android 9. It is 0 only if reading it throws.
     */
    public static int getSystemVersionCode() {
        int i;
        try {
            i = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }

    /**
     * Builds JSON with model, manufacturer, id, devices, bootLoader, serial and releaseName.
     * org.json's put removes the key when the value is null, so a missing build field is left out
     * rather than written as null.
     */
    public static String getPhoneModel() {
        String s;
        try {
            String model = android.os.Build.MODEL;// 手机的型号
            String manufacturer = android.os.Build.MANUFACTURER;// 生产厂家
            String product = android.os.Build.PRODUCT;// 手机的产品名字
            String id = android.os.Build.ID;// 设备的id
            String devices = android.os.Build.DEVICE;// 设备参数
            String bootLoader = android.os.Build.BOOTLOADER;// 获取系统启动引导加载程序的版本号
            String serial = android.os.Build.SERIAL;// 获取序列号
            String releaseName = android.os.Build.VERSION.RELEASE;// 系统版本名
            JSONObject obj = new JSONObject();
            obj.put("model", model);
            obj.put("manufacturer", manufacturer);
            obj.put("id", id);
            obj.put("devices", devices);
            obj.put("bootLoader", bootLoader);
            obj.put("serial", serial);
            obj.put("releaseName", releaseName);
            s = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Returns "" when the package has no versionName or the lookup fails.
     */
    public static String getVersionName() {
        String s;
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);
            s = info.versionName != null ?
                                                                                   info.versionName : "";
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Gives the integer versionCode as a decimal string, for example 105 becomes "105".
     * isObbFileExists builds file names from it, and a failure gives "".
     */
    public static String getVersionCode() {
        String s;
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);
            s = info.versionCode+"";
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Always returns -1.
     */
    public static float getBatteryLevel() {
        float batteryLevel = -1;
        return batteryLevel;
    }

    /**
     * Returns 1 for a connected Wi-Fi network and 2 for a connected mobile network. Returns -1
     * when nothing is connected, when an error occurs, or when the connected type is another one,
     * such as Ethernet.
     */
    public static int getNetworkState() {
        int state = -1;
        try {
            ConnectivityManager manager = (ConnectivityManager) getContext()
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            if (null != manager) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (null != networkInfo && networkInfo.isAvailable()
                        && networkInfo.getState() == NetworkInfo.State.CONNECTED) {

                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        state = 2;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        state = 1;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Kills the app's own process. System.exit(0) is reached only if killProcess throws.
     */
    public static void exit() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    /**
     * Expects delaySecond; content, title, ticker, notifyId and from are "" when missing. A missing
     * delaySecond throws inside org.json, and the catch drops the whole request. Nothing is
     * scheduled unless delaySecond > 0 and from is "pub" or "roam".
     */
    public static void sendOfflineNotify(String info) {
        try {
            JSONObject obj = new JSONObject(info);
            int delaySeconds = obj.getInt("delaySecond");
            if (delaySeconds > 0) {
                String content = obj.optString("content");
                if (content == null) {
                    content = "";
                }
                String title = obj.optString("title");
                if (title == null) {
                    title = "";
                }
                String ticker = obj.optString("ticker");
                String notifyId = obj.optString("notifyId");
                if (notifyId == null) {
                    notifyId = "";
                }
                String from = obj.optString("from");
                if (from == null) {
                    from = "";
                }
                Intent intent = null;
                // "pub" selects NotifyServicePub and "roam" selects NotifyServiceRoam. Any other
                // value leaves intent null, and nothing is scheduled.
                if ("pub".equals(from)){
                    intent = new Intent(getContext(), NotifyServicePub.class);
                }
                if ("roam".equals(from)){
                    intent = new Intent(getContext(), NotifyServiceRoam.class);

                }
                if (intent != null) {
                    intent.putExtra("content", content);
                    intent.putExtra("title", title);
                    intent.putExtra("ticker", ticker);
                    intent.putExtra("notifyId", notifyId);
                    intent.putExtra("from", from);
                    intent.putExtra("notify", true);
                    // PendingIntent identity ignores extras. With the fixed request code 1 and
                    // FLAG_CANCEL_CURRENT, a new request for the same service replaces the earlier
                    // alarm, so at most one alarm is pending per service class. cancleNotifyById
                    // rebuilds this exact intent to cancel it.
                    PendingIntent pendingIntent = PendingIntent.getService(getContext(), 1, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getContext()
                            .getApplicationContext().getSystemService(
                                    Context.ALARM_SERVICE);
                    // The delay is converted to milliseconds in long. For example, 30 s fires at
                    // now + 30000 ms. With 3,000,000 s, an int product of 3,000,000,000 would
                    // exceed 2,147,483,647.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System
                            .currentTimeMillis() + delaySeconds * 1000L, pendingIntent);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Next request code for broadcast notifications. It starts at 0 in each process, goes up by
     * one per scheduled broadcast, and is reset to 0 by cancleNotifyById.
     */
    public static int noticeCount = 0;

    /**
     * Unlike sendOfflineNotify, each call uses its own request code, so several alarms can be
     * pending at once. The whole JSON text is passed on as the noticeStr extra and also saved.
     * Nothing is scheduled unless delaySecond is greater than 0, and a missing delaySecond aborts
     * the call through the catch.
     */
    public static void sendOfflineNotifyByBroadcast(String info) {
        try {
            JSONObject obj = new JSONObject(info);
            int delaySeconds = obj.getInt("delaySecond");
            if (delaySeconds > 0) {
                long timestamp = System.currentTimeMillis() + delaySeconds * 1000L;

                Intent intent = new Intent(getContext(), PushReceiver.class);
                // FLAG_INCLUDE_STOPPED_PACKAGES, available from API 12, lets the broadcast reach
                // the app even when the app is in the stopped state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                }
                intent.putExtra("noticeId", noticeCount);
                intent.putExtra("noticeStr", info);

                // The request code is the only thing that makes these PendingIntents distinct,
                // because the intents differ only in their extras.
                PendingIntent pi = PendingIntent.getBroadcast(getContext(), noticeCount,
                                                              intent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager alarmManager = (AlarmManager) getContext()
                        .getApplicationContext().getSystemService(
                                Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, pi);

                // Saves the timestamp and payload under keys that end in the current index, and
                // saves noticeCount as the last index used. For example, the first call writes
                // keys ending in _0 and noticeCount 0, and then the in-memory counter becomes 1.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("stararc_notify",
                                                                                         Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("tiemstamp_" + noticeCount, timestamp);
                editor.putString("noticeStr_" + noticeCount, info);
                editor.putInt("noticeCount", noticeCount);
                editor.commit();

                noticeCount++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every scheduled notification of both kinds, whatever notifyId holds. It also clears
     * the notifications already shown, through NotifyUtil and PushReceiver.
     */
    public static void cancleNotifyById(String notifyId) {
        try {
            AlarmManager alarmManager = (AlarmManager) getContext()
                    .getApplicationContext().getSystemService(
                            Context.ALARM_SERVICE);
            ArrayList<Class> arrayList = new ArrayList<>();
            arrayList.add(NotifyServicePub.class);
            arrayList.add(NotifyServiceRoam.class);
            for (Class clazz : arrayList) {
                Intent intent = new Intent(getContext(), clazz);
                // Rebuilds the service intent with the same request code 1 used in
                // sendOfflineNotify, so the PendingIntent matches and the alarm can be cancelled.
                PendingIntent pendingIntent = PendingIntent.getService(getContext(), 1, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.cancel(pendingIntent);
            }
            NotifyUtil.cancleAllNotify(getContext());

            // Covers request codes 0 to noticeCount - 1. A bare PushReceiver intent matches the
            // scheduled ones because intent matching ignores extras and flags.
            for (int i = 0; i < noticeCount; i++) {
                PendingIntent pi = PendingIntent.getBroadcast(getContext(), i,
                                                              new Intent(getContext(), PushReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pi);
            }
            // After the reset, the next broadcast notification starts again at request code 0.
            noticeCount = 0;
            PushReceiver.cancleAllNotify(getContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int goAppComment(String marketPackageName) {
        int ret = 0;
        if (activity != null) {
            try {
                String appPackageName = getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage(marketPackageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                ret = 1;
            } catch (Exception e) {
                e.printStackTrace();
                ret = 0;
            }
        }

        return ret;
    }

    /**
     * Returns 1 when the package is found and 0 otherwise, or when the activity is null.
     * GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their data.
     */
    public static int hasInstalledApp(String packageName) {
        int ret = 0;
        if (activity != null) {
            try {
                // throws NameNotFoundException when the package is absent
                activity.getPackageManager().getApplicationInfo(
                                packageName,
                                PackageManager.GET_UNINSTALLED_PACKAGES);
                ret = 1;
            } catch (Exception e) {
                e.printStackTrace();
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * pathStr is relative to the external storage root, so "Download/a.zip" becomes
     * "<root>/Download/a.zip/". File's path normalization drops the trailing separator, so the
     * check matches both files and directories.
     */
    public static boolean isFileExists(String pathStr) {
        boolean exists = false;
        try {
            File f = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator + pathStr + File.separator);
            if (f.exists()) {
                exists = true;
            } else {
                exists = false;
            }
        } catch (Exception e) {
            exists = false;
        }
        return exists;
    }

    /**
     * Checks <external>/Android/obb/<pkg>/<obbType>.<versionCode>.<pkg>.obb. For example, "main"
     * with versionCode "105" and package com.example.game gives main.105.com.example.game.obb. If
     * getVersionCode returns "", the name becomes main..com.example.game.obb.
     */
    public static boolean isObbFileExists(String obbType) {
        boolean exists = false;
        try {
            String versionCode = getVersionCode();
            File obbFile = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + getContext().getPackageName() + File.separator
                    + obbType + "." + versionCode + "." + getContext().getPackageName() + ".obb");
            if (obbFile.exists()) {
                exists = true;
            } else {
                exists = false;
            }
        } catch (Exception e) {
            exists = false;
        }
        return exists;
    }

    /**
     * Returns a JSON array with one {"name","pid","uid"} object per process reported by
     * AndroidProcesses.getRunningAppProcessInfo. Returns "" when no activity is set or when an
     * error occurs.
     */
    public static String getRunningAppInfo() {
        try {

            Activity activity = getActivity();

            if (activity == null) {

                return "";

            } else {



                List<ActivityManager.RunningAppProcessInfo> processes = AndroidProcesses.getRunningAppProcessInfo(activity);

                JSONArray array = new JSONArray();

                for (ActivityManager.RunningAppProcessInfo running : processes) {

                    JSONObject object = new JSONObject();

                    object.put("name",running.processName);

                    object.put("pid",running.pid);

                    object.put("uid",running.uid);

                    array.put(object);

                }

                return array.toString();

            }

        }catch (Exception e) {

            e.printStackTrace();

        }



        return "";
    }

    /**
     * Casts the stored activity to AppActivity and forwards the call, so init_with_view must have
     * received an AppActivity.
     */
    public static void hideSplashImage() {
        ((AppActivity)activity).hideSplashImage();
    }

    /**
     * Forwards the call to AppActivity's method of the same name, using the same cast as
     * hideSplashImage.
     */
    public static void initLeitingSDK() {
        ((AppActivity)activity).initLeitingSDK();
    }

    /**
     * Forwards the call to AppActivity's requireAuthority, using the same cast.
     */
    public static void requireAuthority(){
        ((AppActivity)activity).requireAuthority();
    }

    /**
     * Passes the root view's size to ShotScreenByGL10 before asking it for the bitmap. The bitmap
     * is then written as a quality-100 JPEG named <current millis>.jpg at the external storage
     * root. Returns that path, or "" if writing fails.
     */
    public static String screenShot() {
        int width = activity.getWindow().getDecorView().getRootView().getWidth();
        int height = activity.getWindow().getDecorView().getRootView().getHeight();
        ShotScreenByGL10.setWidth(width);
        ShotScreenByGL10.setHeight(height);
        Bitmap bitmap = ShotScreenByGL10.getShotScreenBitmap();
        String s;
        try {
            String sdCardPath = Environment.getExternalStorageDirectory().getPath();
            s = sdCardPath + File.separator + System.currentTimeMillis() + ".jpg";
            File file = new File(s);
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream os = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
            }
        }catch(Exception e) {
            s = "";
        }

        return s;
    }

    /**
     * Runs on the main thread. The manager and its listener are created only once, and each call
     * invokes startListen again on that same instance. Each shot is reported as JSON holding
     * SDKAction.SCREENSHOT and imagePath through ChannelSDK.callCommonPlatformCallback.
     */
    public static void startScreenShotListen() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (m_screenShotListenManager == null) {
                    m_screenShotListenManager = ScreenShotListenManager.newInstance(getContext());
                    m_screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                        @Override
                        public void onShot(String imagePath) {
                            try {
                                JSONObject ret = new JSONObject();
                                ret.put("action", SDKAction.SCREENSHOT);
                                ret.put("imagePath", imagePath);
                                ChannelSDK.callCommonPlatformCallback(ret.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                m_screenShotListenManager.startListen();
            }
        });
    }

    /**
     * Does nothing if listening was never started. The manager is kept, so a later
     * startScreenShotListen reuses it.
     */
    public static void stopScreenShotListen() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (m_screenShotListenManager != null) {
                    m_screenShotListenManager.stopListen();
                }
            }
        });
    }

    /**
     * Returns the result of the tool class's getDeviceInfo unchanged.
     */
    public static String getSDKDeviceInfo() {
        return LeiTingSDKTool.getDeviceInfo();
    }

    /**
     * Stores the flag that isNotchScreen returns; the value is not checked here.
     */
    public static void setIsNotchScreen(boolean flag){
        isNotchScreen = flag;
    }

    public static boolean isNotchScreen(){
        return isNotchScreen;
    }

}
