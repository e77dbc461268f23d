/*
 * Stand-in for the engine's GL screen capture. No renderer runs here, so the shot is a blank
 * bitmap of the size that was set.
 */
package org.cocos2dx.lib;

import android.graphics.Bitmap;

public class ShotScreenByGL10 {
    private static int sWidth = 0;
    private static int sHeight = 0;

    public static void setWidth(int width) {
        sWidth = width;
    }

    public static void setHeight(int height) {
        sHeight = height;
    }

    public static Bitmap getShotScreenBitmap() {
        return Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
    }
}
