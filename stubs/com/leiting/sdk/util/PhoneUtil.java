/*
 * Stand-in for the channel SDK's phone helper, which no registry serves.
 */
package com.leiting.sdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class PhoneUtil {

    /**
     * The Wi-Fi MAC address that WifiManager reports.
     */
    public static String getMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
