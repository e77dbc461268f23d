/*
 * Checks screenshot listening. After SysUtil.startScreenShotListen, an image added to the media
 * store under a Screenshots folder gives exactly one reply, with action 170100 and the image's
 * path. The tests insert rows through the content resolver and send the change notice themselves.
 * They age rows by rewriting DATE_ADDED, which covers old images, other folders and listening that
 * has been stopped.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;

public class ShotListeningTest extends GameTestBase {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    // The class name keeps clear of the word screenshot, which the test's own storage path holds.

    /** Adds an image to the media store, which tells its observers, as the device's store does. */
    private void addImage(String folder, String name) {
        insert(folder, name);
        mediaChanged();
    }

    /**
     * Sets only the relative path and display name. DATE_ADDED is left to the resolver unless age
     * rewrites it.
     */
    private Uri insert(String folder, String name) {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, folder);
        image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        return activity.getContentResolver().insert(IMAGES, image);
    }

    /**
     * DATE_ADDED is in seconds, so the new value is now/1000 minus the age. For example, 3600
     * marks the image as added an hour ago.
     */
    private void age(Uri image, long seconds) {
        ContentValues added = new ContentValues();
        added.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000 - seconds);
        activity.getContentResolver().update(image, added, null, null);
    }

    /**
     * Notifies observers of the external images URI, then calls idle().
     */
    private void mediaChanged() {
        activity.getContentResolver().notifyChange(IMAGES, null);
        idle();
    }

    @Test
    public void newScreenshotRepliesOnceWithItsPath() throws Exception {
        SysUtil.startScreenShotListen();
        idle();
        addImage("Pictures/Screenshots/", "Screenshot_1.png");
        assertEquals(170100, lastData().getInt("action"));
        assertTrue(lastData().getString("imagePath").contains("Pictures/Screenshots/Screenshot_1"));
        // A second change notice with no new image must not reply again, so the script count stays
        // at one.
        mediaChanged();
        assertEquals(1, scripts().size());
    }

    @Test
    public void oldOrOtherImagesAndStoppedListeningGiveNoReply() {
        SysUtil.startScreenShotListen();
        idle();
        // A screenshot aged one hour gives no reply.
        age(insert("DCIM/Screenshots/", "Screenshot_2.png"), 3600);
        mediaChanged();
        // A camera image gives no reply on its notice. It is aged only afterwards, with no further
        // notice.
        Uri other = insert("DCIM/Camera/", "IMG_3.jpg");
        mediaChanged();
        age(other, 60);
        // After stopping, even a fresh screenshot gives nothing.
        SysUtil.stopScreenShotListen();
        idle();
        addImage("DCIM/Screenshots/", "Screenshot_4.png");
        assertTrue(scripts().isEmpty());
    }
}
