/*
 * Stand-in for the share SDK's platform, which no registry that these machines reach serves. A
 * share is handed to the platform's client app with an ACTION_SEND intent; without that app it
 * fails.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;
    private PlatformActionListener listener;

    Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * share ignores shareType and imageUrl, and the intent type follows only from whether
     * imagePath is set. The share SDK's platforms, by contrast, read the share type to choose the
     * form of the share.
     */
    public void share(ShareParams sp) {
        Context context = MobSDK.getContext();
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(clientPackage + " is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(clientPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (sp.title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
        }
        String link = sp.url != null ? sp.url : sp.titleUrl;
        String text = sp.text == null ? link : link == null ? sp.text : sp.text + " " + link;
        if (sp.imagePath != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sp.imagePath)));
        } else {
            intent.setType("text/plain");
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            listener.onError(this, ACTION_SHARE, e);
            return;
        }
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {
        String title;
        String titleUrl;
        String text;
        String imageUrl;
        String imagePath;
        String url;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
