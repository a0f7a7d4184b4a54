/*
 * Exercises LocalNotificationService against Robolectric's alarm and notification services:
 * scheduling sets an alarm, firing it leads to a posted notification, and the cancel methods
 * remove alarms or posted notifications. Each test gets a fresh activity in setUp and builds its
 * data with notification. Tests that expect a post must call sendToBackground before fireAlarms,
 * because nothing is posted while the app counts as in the foreground.
 */
package com.cymeza.kyiv.localnotifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationServiceTest {
    private Activity activity;
    private NotificationManager notificationManager;
    /**
     * Shadow of the activity's AlarmManager, used to list and fire the alarms the service
     * schedules.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        notificationManager = activity.getSystemService(NotificationManager.class);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    /**
     * Fills every field the posting assertions read; Title and Text carry the id, so a check for
     * Title 7 also proves which notification was posted.
     */
    private static NotificationData notification(int id, String tag) {
        NotificationData notification = new NotificationData();
        notification.Id = id;
        notification.Tag = tag;
        notification.Title = "Title " + id;
        notification.Text = "Text " + id;
        notification.ChannelId = "game";
        notification.AutoCancel = true;
        notification.IsSoundOn = true;
        notification.IsVibrationOn = true;
        // The built-in layout test expects this Priority to come out as Notification.PRIORITY_MAX.
        notification.Priority = 5;
        return notification;
    }

    /**
     * Reports the app's own process as cached, not in the foreground; without this the tests
     * expect nothing to be posted.
     */
    private void sendToBackground() {
        String name = activity.getPackageName();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    // Android fires every scheduled alarm
    private void fireAlarms() {
        // Each alarm fires once whatever its trigger time, and idle then runs the broadcasts the
        // fired PendingIntents queued on the main looper.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerChannelCreatesItOnce() {
        ChannelData channel = new ChannelData();
        channel.Id = "news";
        channel.Name = "News";
        channel.Description = "Game news";
        channel.Importance = NotificationManager.IMPORTANCE_LOW;
        LocalNotificationService.registerChannel(activity, channel);
        // Registering again with Name changed must leave the first registration, so the expected
        // name is still News.
        channel.Name = "Renamed";
        LocalNotificationService.registerChannel(activity, channel);

        NotificationChannel registered = notificationManager.getNotificationChannel("news");
        assertEquals("News", registered.getName());
        assertEquals("Game news", registered.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_LOW, registered.getImportance());
    }

    @Test
    public void scheduleSetsOneShotOrRepeatingAlarmAndDefaultChannel() {
        // Read before scheduling; each trigger must fall within 1000 ms of now plus the 60000 ms
        // delay, leaving room for the time the calls take.
        long now = System.currentTimeMillis();
        LocalNotificationService.scheduleNotification(activity, notification(1, null), 60000);
        NotificationData repeating = notification(2, null);
        repeating.IsRepeatable = true;
        repeating.RepeatInterval = AlarmManager.INTERVAL_DAY;
        LocalNotificationService.scheduleNotification(activity, repeating, 60000);

        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(now + 60000, alarm.getTriggerAtMs(), 1000);
        }
        // A one-shot alarm has interval 0, while the repeating one carries RepeatInterval, here
        // one day.
        assertEquals(0, alarms.getScheduledAlarms().get(0).getIntervalMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(1).getIntervalMs());
        // Channel game was never registered, so scheduling is expected to create it named as the
        // id plus _name, with high importance.
        NotificationChannel channel = notificationManager.getNotificationChannel("game");
        assertEquals("game_name", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    @Test
    public void firedAlarmPostsBuiltInNotification() {
        NotificationData data = notification(7, "daily");
        // IsBigText should put Text into EXTRA_BIG_TEXT as well as EXTRA_TEXT.
        data.IsBigText = true;
        LocalNotificationService.scheduleNotification(activity, data, 1000);
        sendToBackground();
        fireAlarms();

        // Only one notification is scheduled, so index 0 is it; its tag and id must be those of
        // the data.
        StatusBarNotification posted = notificationManager.getActiveNotifications()[0];
        assertEquals("daily", posted.getTag());
        assertEquals(7, posted.getId());
        Notification notification = posted.getNotification();
        assertEquals("Title 7", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text 7", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Text 7", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("game", notification.getChannelId());
        // Icon was left null, so the default small icon s_icon is expected.
        assertEquals(R.drawable.s_icon, notification.getSmallIcon().getResId());
        assertEquals(Notification.PRIORITY_MAX, notification.priority);
        // The mask isolates AUTO_CANCEL from other flags the builder may set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // IsSoundOn and IsVibrationOn are expected to give the default notification sound and a
        // vibrate pattern of 1000, 1000.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, notification.sound);
        assertArrayEquals(new long[] {1000, 1000}, notification.vibrate);
    }

    @Test
    public void firedAlarmPostsCustomLayoutWithNamedIcon() {
        NotificationData data = notification(8, null);
        // With a layout name the notification uses that layout as contentView and sets no built-in
        // title; Icon is looked up by resource name and must equal R.drawable.s_icon.
        data.CustomLayoutName = "custom_notification";
        data.Icon = "s_icon";
        LocalNotificationService.scheduleNotification(activity, data, 1000);
        sendToBackground();
        fireAlarms();

        Notification notification = notificationManager.getActiveNotifications()[0].getNotification();
        assertEquals(R.layout.custom_notification, notification.contentView.getLayoutId());
        assertNull(notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.s_icon, notification.getSmallIcon().getResId());
    }

    @Test
    public void nothingPostedWhileGameInFrontOrActivityUnknown() {
        // Without sendToBackground the app counts as in front, so the fired alarm posts nothing.
        LocalNotificationService.scheduleNotification(activity, notification(1, null), 1000);
        fireAlarms();
        assertEquals(0, notificationManager.getActiveNotifications().length);

        sendToBackground();
        // Sent straight to the publisher naming an activity class that does not exist; even in the
        // background this must post nothing.
        Intent intent = new Intent(activity, LocalNotificationPublisher.class);
        intent.putExtra(Constants.ActivityClassname, "com.example.Missing");
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notificationManager.getActiveNotifications().length);
    }

    @Test
    public void cancelScheduledNotificationRemovesItsAlarm() {
        // Cancelling id 1 must leave only the alarm whose PendingIntent request code is 2, so the
        // request code is the notification id.
        LocalNotificationService.scheduleNotification(activity, notification(1, null), 1000);
        LocalNotificationService.scheduleNotification(activity, notification(2, null), 1000);
        LocalNotificationService.cancelScheduledNotification(activity, 1);

        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2, shadowOf(alarms.getScheduledAlarms().get(0).operation).getRequestCode());
    }

    @Test
    public void cancelByTagAndIdThenByIdThenAll() {
        // Notification 1 carries a tag, so the tag-and-id form removes it; the id-only form then
        // removes untagged 2, leaving 3 first.
        LocalNotificationService.scheduleNotification(activity, notification(1, "daily"), 1000);
        LocalNotificationService.scheduleNotification(activity, notification(2, null), 1000);
        LocalNotificationService.scheduleNotification(activity, notification(3, null), 1000);
        sendToBackground();
        fireAlarms();
        assertEquals(3, notificationManager.getActiveNotifications().length);

        LocalNotificationService.cancelNotification(activity, "daily", 1);
        assertEquals(2, notificationManager.getActiveNotifications().length);
        LocalNotificationService.cancelNotification(activity, 2);
        assertEquals(3, notificationManager.getActiveNotifications()[0].getId());
        LocalNotificationService.cancelAllNotifications(activity);
        assertEquals(0, notificationManager.getActiveNotifications().length);
    }
}
