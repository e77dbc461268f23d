/*
 * Launches the game: after the engine's own setup, it hands the activity, application and game
 * view to SysUtil, LeiTingSDKTool and AAPC, then lays a full-screen splash image over everything.
 * The splash stays until hideSplashImage removes it. The SDK start and the permission prompt run
 * only when called through initLeitingSDK and requireAuthority. The static references set here are
 * what the other bridge classes read, so they are valid only after onCreate has run.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.leiting.stararc.R;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity: joins the engine's game view to SysUtil, LeiTingSDKTool and AudioUtil,
 * and shows the splash image over the game view until the script hides it.
 */
public class AppActivity extends Cocos2dxActivity {
    private ImageView splashImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay first, because getGLSurfaceView on the next lines returns the game view that
        // the engine's onCreate builds.
        super.onCreate(savedInstanceState);
        SysUtil.init_with_application(getApplication());
        SysUtil.init_with_view(this, getGLSurfaceView());
        LeiTingSDKTool.app = this;
        AAPC.activity = this;

        splashImage = new ImageView(this);
        splashImage.setImageResource(R.drawable.splash);
        splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // addContentView stacks the image over the content already set, so the splash covers the
        // game view without replacing it.
        addContentView(splashImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideSplashImage() {
        // Callers may be on another thread, and views may only be removed on the UI thread, so the
        // removal is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After the first removal the field is null, so later calls do nothing.
                if (splashImage != null) {
                    ((ViewGroup) splashImage.getParent()).removeView(splashImage);
                    splashImage = null;
                }
            }
        });
    }

    public void initLeitingSDK() {
        LeiTingSDKTool.init(this);
    }

    /**
     * Asks for the dangerous permissions that the manifest declares and that are not yet granted.
     * Below API 23 they are granted at install.
     */
    public void requireAuthority() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> missing = new ArrayList<>();
            for (String permission : info.requestedPermissions) {
                PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                // The mask keeps only the base level and drops the flag bits stored above it. For
                // example, a level of 1 (dangerous) that is not granted is added, a level of 0
                // (normal) is skipped, and a granted dangerous permission is skipped.
                if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                        && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                // All missing permissions are asked for in one request with request code 1, in the
                // order the manifest lists them.
                requestPermissions(missing.toArray(new String[0]), 1);
            }
        } catch (Exception e) {
            // Any failure while reading the package's permissions ends the whole request, and
            // nothing is asked.
            e.printStackTrace();
        }
    }
}
