/*
 * Posts a local notification built from the string extras of an intent, and clears such
 * notifications again. Each one uses the same id 666 with a tag taken from the from extra. A new
 * notification with the same tag replaces the old one, while different tags can be shown side by
 * side. cancleAllNotify clears only the default, pub and roam tags.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.leiting.stararc.R;

public class NotifyUtil {

	public static final int NOTIFY_ID = 666;
	public static final String DEFAULT = "default";
	public static final String PUB = "pub";
	public static final String ROAM = "roam";

	public static void sendNotify(Context context, Intent msgIntent) {
		NotificationManager notificationMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String content = msgIntent.getStringExtra("content");
		if (content == null) {
			content = "";
		}
		String from = msgIntent.getStringExtra("from");
		if (from == null) {
			// A missing from extra falls back to the default tag, which cancleAllNotify can clear.
			from = "default";
		}
		String title = msgIntent.getStringExtra("title");
		if (title == null) {
			title = "";
		}
		String ticker = msgIntent.getStringExtra("ticker");
		if (ticker == null) {
			ticker = "";
		}

		// Tapping the notification opens AppActivity. FLAG_UPDATE_CURRENT with request code 1
		// reuses one PendingIntent for all notifications.
		PendingIntent pendIntent = PendingIntent.getActivity(context, 1, new Intent(context, AppActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(title)
				.setContentText(content)
				.setTicker(ticker)
				.setAutoCancel(true)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
				.setSmallIcon(R.drawable.android_push)
				.setWhen(System.currentTimeMillis()).setContentIntent(pendIntent);
		Notification notification = builder.getNotification();
		notificationMgr.notify(from, NOTIFY_ID, notification);

	}

	public static void cancleAllNotify(Context context) {
		NotificationManager notificationMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationMgr.cancel(DEFAULT, NOTIFY_ID);
		notificationMgr.cancel(PUB, NOTIFY_ID);
		notificationMgr.cancel(ROAM, NOTIFY_ID);

	}
}
