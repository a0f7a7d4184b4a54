// The start: Unity can't run here, so this plays the game's part under Robolectric and prints what each job produced.
// The default test run leaves it out; the README's start command runs it.
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvolia.NativeLoaderActivity;
import com.cymeza.kiev.referral_tracking.Tracker;
import com.cymeza.kyiv.localnotifications.ChannelData;
import com.cymeza.kyiv.localnotifications.LocalNotificationService;
import com.cymeza.kyiv.localnotifications.NotificationData;
import com.cymeza.kyiv.localnotifications.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Set at the start of play and read by the helper methods below, which is why they are fields
     * rather than locals.
     */
    private Activity activity;
    private NotificationManager notifications;
    private ShadowAlarmManager alarms;

    @Test
    public void play() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
        notifications = activity.getSystemService(NotificationManager.class);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));

        // Registered before scheduling, so energy below posts into an existing channel with these
        // settings.
        ChannelData channel = new ChannelData();
        channel.Id = "rewards";
        channel.Name = "Rewards";
        channel.Description = "Energy and gifts";
        channel.Importance = NotificationManager.IMPORTANCE_DEFAULT;
        LocalNotificationService.registerChannel(activity, channel);
        NotificationChannel registered = notifications.getNotificationChannel("rewards");
        System.out.println("channel registered: " + registered.getId() + " '" + registered.getName() + "', '"
                + registered.getDescription() + "', importance " + registered.getImportance());

        // Uses the custom layout, so printNotifications has to read its title and text from the
        // inflated view.
        NotificationData energy = new NotificationData();
        energy.Id = 1;
        energy.Title = "Energy is full";
        energy.Text = "Come back and play";
        energy.CustomLayoutName = "custom_notification";
        energy.ChannelId = "rewards";
        energy.AutoCancel = true;
        energy.IsSoundOn = true;
        LocalNotificationService.scheduleNotification(activity, energy, 60 * 1000);
        // Channel events is never registered, so scheduling creates the default one printed below;
        // the alarm repeats daily, first firing in an hour.
        NotificationData daily = new NotificationData();
        daily.Id = 2;
        daily.Tag = "daily";
        daily.Title = "Daily gift";
        daily.Text = "Your daily gift is waiting. Open the game to collect it before midnight.";
        daily.IsBigText = true;
        daily.ChannelId = "events";
        daily.IsVibrationOn = true;
        daily.IsRepeatable = true;
        daily.RepeatInterval = AlarmManager.INTERVAL_DAY;
        LocalNotificationService.scheduleNotification(activity, daily, 60 * 60 * 1000);
        printAlarms();
        System.out.println("default channel registered: " + notifications.getNotificationChannel("events").getName());

        // Marks the app process as cached so the game counts as in the background; before this,
        // fired alarms would post nothing.
        String name = activity.getPackageName();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        System.out.println("game sent to the background; the alarms fire");
        fireAlarms();

        LocalNotificationService.cancelNotification(activity, 1);
        System.out.println("after cancelNotification(1):");
        printNotifications();
        // The daily notification carries a tag, so tag and id are given together to remove it.
        LocalNotificationService.cancelNotification(activity, "daily", 2);
        System.out.println("after cancelNotification(\"daily\", 2):");
        printNotifications();
        // Every alarm still scheduled fires again, as the repeating daily one would after a day.
        System.out.println("a day later the daily alarm fires again");
        fireAlarms();
        LocalNotificationService.cancelAllNotifications(activity);
        System.out.println("after cancelAllNotifications:");
        printNotifications();
        // Removes the daily alarm by its id, which printAlarms then shows.
        LocalNotificationService.cancelScheduledNotification(activity, 2);
        System.out.println("after cancelScheduledNotification(2):");
        printAlarms();

        // Listen comes before the broadcast so the referrer is forwarded to
        // ReferralListener.OnReferrer as well as kept for GetReferrer.
        Tracker.Listen("ReferralListener", "OnReferrer");
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=example&utm_medium=banner"));
        // Broadcasts reach receivers only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Tracker.GetReferrer(): " + Tracker.GetReferrer());

        // DoSmth shows a long toast and copies the bundled saves into the data folder; the walk
        // below lists every file there with its size.
        NativeLoaderActivity.DoSmth(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        System.out.println("toast shown: " + (toast != null) + ", long: " + (toast.getDuration() == Toast.LENGTH_LONG));
        Path dataDir = Path.of(activity.getApplicationInfo().dataDir);
        // Files.walk keeps directories open until the stream closes, hence try-with-resources.
        try (Stream<Path> files = Files.walk(dataDir)) {
            files.filter(Files::isRegularFile).forEach(file -> System.out.println("file in the data folder: "
                    + dataDir.relativize(file) + " " + file.toFile().length() + " bytes"));
        }
    }

    /**
     * Prints after idle so the list includes the notifications the fired alarms produced.
     */
    private void fireAlarms() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        printNotifications();
    }

    /**
     * The PendingIntent request code is the notification id; seconds are rounded from the gap to
     * now, so the daily alarm set an hour ahead prints 3600 s.
     */
    private void printAlarms() {
        System.out.println("alarms scheduled: " + alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            System.out.println("  alarm for notification " + shadowOf(alarm.operation).getRequestCode() + " in "
                    + Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000.0) + " s, repeating every "
                    + alarm.getIntervalMs() + " ms");
    }

    private void printNotifications() {
        System.out.println("notifications shown: " + notifications.getActiveNotifications().length);
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            // Big text, when set, wins over the plain text; getCharSequence returns its second
            // argument when the key is missing.
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT, notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            // A custom layout carries no title extra, so the RemoteViews is inflated against the
            // activity and its two TextViews are read instead.
            if (notification.contentView != null) {
                View view = notification.contentView.apply(activity, null);
                title = ((TextView) view.findViewById(R.id.notification_title)).getText();
                text = ((TextView) view.findViewById(R.id.notification_description)).getText();
            }
            System.out.println("  id " + posted.getId() + ", tag " + posted.getTag() + ", channel " + notification.getChannelId()
                    + (notification.contentView != null ? ", custom layout" : ", built-in layout") + ": '" + title + "' '" + text + "'");
        }
    }
}
