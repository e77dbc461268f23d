/*
 * Watches for screenshots while listening. Two content observers watch the internal and external
 * image tables, and both run on the main thread. On any change, the newest row by DATE_ADDED is
 * read and compared with the path already reported. It is reported to the listener only if its
 * path matches the screenshot pattern and it was added within ten seconds. startListen and
 * stopListen register and unregister both observers together.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.regex.Pattern;

/**
 * Watches the media store's image tables while listening. On a change it reads the newest image,
 * and reports it once when its path names it a screenshot and it was added just now.
 */
public class ScreenShotListenManager {
    /**
     * Matches anywhere in the path, in any case, for example "Screenshots", "screen_capture" or
     * "ScreenCap".
     */
    private static final Pattern SCREENSHOT_PATH = Pattern.compile("screen[ _-]?(shot|capture|cap)", Pattern.CASE_INSENSITIVE);
    /**
     * In seconds, because DATE_ADDED is stored in seconds.
     */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context context;
    private final MediaObserver internalObserver;
    private final MediaObserver externalObserver;
    private OnScreenShotListener listener;
    /**
     * The last path reported. Both observers and repeated change calls can see the same newest
     * image, so each path is reported at most once in a row.
     */
    private String lastPath = null;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private ScreenShotListenManager(Context context) {
        this.context = context;
        // A main-looper handler makes onChange, and with it every read and write of lastPath, run
        // on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Unregistering first keeps a second startListen from registering each observer twice.
        stopListen();
        // With notifyForDescendants set to true, changes to single image rows under the table also
        // call onChange.
        context.getContentResolver().registerContentObserver(internalObserver.contentUri, true, internalObserver);
        context.getContentResolver().registerContentObserver(externalObserver.contentUri, true, externalObserver);
    }

    public void stopListen() {
        context.getContentResolver().unregisterContentObserver(internalObserver);
        context.getContentResolver().unregisterContentObserver(externalObserver);
    }

    private void handleMediaChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            // A failed query or an empty table reports nothing.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long dateAdded = cursor.getLong(1);
            // The current time is turned from milliseconds into seconds. For example, an image
            // added at 1000 when the clock reads 1008000 ms has an age of 8 and is reported; an
            // age of 12 is not.
            long age = System.currentTimeMillis() / 1000 - dateAdded;
            // Math.abs also accepts an image dated up to ten seconds ahead of the device clock.
            if (path != null && !path.equals(lastPath) && SCREENSHOT_PATH.matcher(path).find()
                    && Math.abs(age) <= MAX_AGE_SECONDS) {
                // The path is recorded before the listener runs, so even a listener that throws
                // does not get the same path again.
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            // Errors from the query, such as missing read access, are printed, and the change is
            // ignored.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * An inner (non-static) class, so that onChange can reach the outer manager's
     * handleMediaChange and state.
     */
    private class MediaObserver extends ContentObserver {
        final Uri contentUri;

        MediaObserver(Uri contentUri, Handler handler) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            handleMediaChange(contentUri);
        }
    }
}
