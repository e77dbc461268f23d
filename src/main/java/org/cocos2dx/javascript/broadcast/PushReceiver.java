/*
 * Turns a broadcast whose "noticeStr" extra holds JSON (title, content, ticker, from) into a
 * notification that opens AppActivity when tapped. Notifications are keyed by the "from" string as
 * tag plus the fixed NOTIFY_ID. cancleAllNotify removes the ones tagged with the three known
 * categories.
 */
package org.cocos2dx.javascript.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.leiting.stararc.R;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Every notification shares this id, so only the tag tells them apart; a new notification with
     * an existing tag replaces the old one.
     */
    public static final int NOTIFY_ID = 6666;
    public static final String DEFAULT = "default";
    public static final String PUB = "pub";
    public static final String ROAM = "roam";


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String noticeStr = intent.getStringExtra("noticeStr");
            // Malformed JSON ends in the catch below, and no notification is shown.
            JSONObject obj = new JSONObject(noticeStr);
            String content = obj.optString("content");
            if (null == content) {
                content = "";
            }
            String title = obj.optString("title");
            if (null == title) {
                title = "";
            }
            String ticker = obj.optString("ticker");
            if (null == ticker) {
                ticker = "";
            }
            // 通知的分类
            String from = obj.optString("from");
            if (null == from) {
                from = "";
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // notification.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, 1, new Intent(context, AppActivity.class) , PendingIntent.FLAG_UPDATE_CURRENT );
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setTicker(ticker);
            builder.setAutoCancel(true);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
            builder.setSmallIcon(R.drawable.android_push);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(contentIntent);
            Notification notification = builder.getNotification();
            notificationManager.notify(from, NOTIFY_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancleAllNotify(Context context){
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only these three tags are cleared; notifications posted with any other "from" value
        // stay.
        nManager.cancel(PushReceiver.DEFAULT, NOTIFY_ID);
        nManager.cancel(PushReceiver.PUB, NOTIFY_ID);
        nManager.cancel(PushReceiver.ROAM, NOTIFY_ID);
    }

}
