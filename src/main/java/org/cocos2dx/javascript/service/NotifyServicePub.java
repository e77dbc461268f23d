/*
 * Handles one started command by posting the notification described by the intent, then stops
 * itself. It does not support binding.
 */
package org.cocos2dx.javascript.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.cocos2dx.javascript.NotifyUtil;

/**
 * Started by the alarm that SysUtil.sendOfflineNotify sets: posts the notification that the
 * intent carries, then stops.
 */
public class NotifyServicePub extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent posts nothing, but the service still stops.
        if (intent != null) {
            NotifyUtil.sendNotify(this, intent);
        }
        // Stopping with startId ends the service only if no later start has arrived, so an
        // overlapping start still runs.
        stopSelf(startId);
        // If the process is killed, the service is not started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
