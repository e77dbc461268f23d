/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. It keeps only what the
 * project calls: the static context, the game view and setKeepScreenOn. No GL thread runs, so the
 * game view runs each queued task in order on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    private GLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A plain GLSurfaceView with no renderer set, unlike Cocos2d-x, whose view draws the game
        // through its own renderer.
        mGLSurfaceView = new GLSurfaceView(this) {
            @Override
            public void queueEvent(Runnable r) {
                mainHandler.post(r);
            }
        };
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(mGLSurfaceView);
        setContentView(frameLayout);
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void setKeepScreenOn(final boolean value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGLSurfaceView.setKeepScreenOn(value);
            }
        });
    }
}
