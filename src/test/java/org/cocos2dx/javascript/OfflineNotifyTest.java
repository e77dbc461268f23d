/*
 * Schedules offline notifications through SysUtil, checks that each becomes an AlarmManager alarm
 * about 60 seconds out, then fires the alarm by hand and inspects the posted notification. The
 * request's "from" value, pub or roam, selects NotifyServicePub or NotifyServiceRoam on the
 * service path, while the broadcast path always targets PushReceiver. The same "from" value also
 * serves as the notification tag. The notifyId "7" is what cancleNotifyById later matches, for
 * both paths.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.broadcast.PushReceiver;
import org.cocos2dx.javascript.service.NotifyServicePub;
import org.cocos2dx.javascript.service.NotifyServiceRoam;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class OfflineNotifyTest extends GameTestBase {

    /**
     * Builds the JSON for one notification 60 seconds ahead with notifyId "7". Only the from value
     * varies between tests.
     */
    private static String request(String from) {
        return "{\"delaySecond\":60,\"content\":\"Energy full\",\"title\":\"Game\",\"ticker\":\"Tick\","
                + "\"notifyId\":\"7\",\"from\":\"" + from + "\"}";
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Fires whichever scheduled alarm is due first.
     */
    private Intent fireNextAlarm() throws ClassNotFoundException {
        return fire(alarms().getNextScheduledAlarm());
    }

    /** Fires an alarm the way Android does, by starting its service or delivering its broadcast. */
    private Intent fire(ShadowAlarmManager.ScheduledAlarm alarm) throws ClassNotFoundException {
        // The trigger time must lie at least 50 seconds past now. A 60-second delay meets this
        // with slack for the time the test itself takes.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 50_000);
        // The PendingIntent's saved intent names the component the alarm targets.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        String component = intent.getComponent().getClassName();
        // PushReceiver is a broadcast receiver, so it is called directly. Any other component is
        // loaded as a Service subclass, created with the intent and sent one start command.
        if (component.equals(PushReceiver.class.getName())) {
            new PushReceiver().onReceive(activity, intent);
        } else {
            Robolectric.buildService(Class.forName(component).asSubclass(Service.class), intent).create().startCommand(0, 1);
        }
        return intent;
    }

    @Test
    public void serviceAlarmPostsTheNotification() throws Exception {
        SysUtil.sendOfflineNotify(request("pub"));
        assertEquals(NotifyServicePub.class.getName(), fireNextAlarm().getComponent().getClassName());
        // The service path posts under tag "pub" with NotifyUtil's fixed id, taking the title,
        // text and ticker from the request.
        Notification notification = notifications().getNotification("pub", NotifyUtil.NOTIFY_ID);
        assertEquals("Game", shadowOf(notification).getContentTitle());
        assertEquals("Energy full", shadowOf(notification).getContentText());
        assertEquals("Tick", notification.tickerText);
        // A roam request goes to its own service and is posted under tag "roam".
        SysUtil.sendOfflineNotify(request("roam"));
        assertEquals(NotifyServiceRoam.class.getName(), fireNextAlarm().getComponent().getClassName());
        assertEquals("Game", shadowOf(notifications().getNotification("roam", NotifyUtil.NOTIFY_ID)).getContentTitle());
    }

    @Test
    public void broadcastAlarmPostsTheNotification() throws Exception {
        SysUtil.sendOfflineNotifyByBroadcast(request("pub"));
        assertEquals(PushReceiver.class.getName(), fireNextAlarm().getComponent().getClassName());
        // The broadcast path posts with PushReceiver's own id constant instead of NotifyUtil's.
        Notification notification = notifications().getNotification("pub", PushReceiver.NOTIFY_ID);
        assertEquals("Energy full", shadowOf(notification).getContentText());
        assertEquals("Tick", notification.tickerText);
    }

    @Test
    public void onlyPubAndRoamScheduleAServiceAlarm() throws Exception {
        // A from value other than pub or roam schedules nothing. So does a delay of 0, which the
        // replace produces by turning "60" into "0".
        SysUtil.sendOfflineNotify(request("other"));
        SysUtil.sendOfflineNotify(request("pub").replace("60", "0"));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void cancleNotifyByIdCancelsBothKinds() throws Exception {
        SysUtil.sendOfflineNotify(request("pub"));
        SysUtil.sendOfflineNotifyByBroadcast(request("roam"));
        SysUtil.sendOfflineNotifyByBroadcast(request("roam"));
        // One service alarm plus two identical broadcast alarms gives three scheduled alarms.
        assertEquals(3, alarms().getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            fire(alarm);
        }
        // Firing all three leaves only two notifications. The two broadcast alarms post under the
        // same tag "roam" and the same PushReceiver id, so the second replaces the first.
        assertEquals(2, notifications().size());
        // Cancelling by notifyId "7" removes the pending alarms and the posted notifications of
        // both paths.
        SysUtil.cancleNotifyById("7");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, notifications().size());
    }
}
