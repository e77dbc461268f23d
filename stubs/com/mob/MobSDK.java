/*
 * Stand-in for the share SDK's setup, which no registry that these machines reach serves. It
 * keeps the context that sharing starts the client apps from.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context = null;

    /**
     * Key and secret are ignored here, unlike MobSDK.
     */
    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
