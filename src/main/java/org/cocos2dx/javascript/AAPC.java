/*
 * Shares one activity reference through a static field, null until something assigns it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * Holds the activity that AudioUtil uses as its Context; AppActivity sets it in onCreate.
 */
public class AAPC {
    public static Activity activity = null;
}
