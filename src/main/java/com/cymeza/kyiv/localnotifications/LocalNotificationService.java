package com.cymeza.kyiv.localnotifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class LocalNotificationService {
    public static void registerChannel(Activity activity, ChannelData channel) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// android < O doesn't support notification channels
			return;
		}
        NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel existsChannel = notificationManager.getNotificationChannel(channel.Id);
		// create notification channel if none exists
		if (existsChannel == null) {
			NotificationChannel unityNotificationChannel = new NotificationChannel(channel.Id, channel.Name, channel.Importance);
            unityNotificationChannel.setDescription(channel.Description);
			notificationManager.createNotificationChannel(unityNotificationChannel);
		}
    }

    private static void registerChannel(Activity activity, String channelId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// android < O doesn't support notification channels
			return;
		}
        // create channel with default params if no params were provide
        ChannelData channel = new ChannelData();
        channel.Id = channelId;
        channel.Name = channelId + "_name";
        channel.Description = channelId + "_description";
        channel.Importance = NotificationManager.IMPORTANCE_HIGH;
        registerChannel(activity, channel);
    }

    public static void scheduleNotification(Activity activity, NotificationData notification, long delayInMillis) {
        String activityClassName = activity.getClass().getName();
        int app_launcher_icon_id = activity.getApplicationContext().getApplicationInfo().icon;

        Log.d(Constants.TAG + " LocalNotifications scheduleNotification", String.format("ID: %s; Title: %s; Text: %s; Icon ID: %d; Small Icon: %s; Activity: %s", notification.Id, notification.Title, notification.Text, app_launcher_icon_id, notification.Icon, activityClassName));

        Intent intent = new Intent(activity, LocalNotificationPublisher.class);
        intent.putExtra(Constants.Notification.Id, notification.Id);
        intent.putExtra(Constants.Notification.Tag, notification.Tag);
        intent.putExtra(Constants.Notification.Title, notification.Title);
        intent.putExtra(Constants.Notification.Text, notification.Text);
        intent.putExtra(Constants.Notification.Autocancel, notification.AutoCancel);
        intent.putExtra(Constants.Notification.Priority, notification.Priority);
        intent.putExtra(Constants.Notification.IsSoundOn, notification.IsSoundOn);
        intent.putExtra(Constants.Notification.CustomSoundName, notification.CustomSoundName);
        intent.putExtra(Constants.Notification.IsVibrationOn, notification.IsVibrationOn);
        intent.putExtra(Constants.Notification.IconNotification, notification.Icon);
        intent.putExtra(Constants.Notification.IsBigText, notification.IsBigText);
        intent.putExtra(Constants.Notification.CustomLayoutName, notification.CustomLayoutName);
        intent.putExtra(Constants.Notification.ChannelId, notification.ChannelId);
        intent.putExtra(Constants.ActivityClassname, activityClassName);
        intent.putExtra(Constants.Notification.IconLauncher, app_launcher_icon_id);

        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notification.Id, intent, flags);
        long futureInMillis = System.currentTimeMillis() + delayInMillis;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (notification.IsRepeatable == true)
        {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, futureInMillis, notification.RepeatInterval, pendingIntent);
        }
        else
        {
            alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        }

        registerChannel(activity, notification.ChannelId);
    }

    public static void cancelScheduledNotification(Activity activity, int notificationId) {
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationId, new Intent(activity, LocalNotificationPublisher.class), flags);		
        alarmManager.cancel(pendingIntent);
    }

    public static void cancelNotification(Activity activity, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);			
    }
	
    public static void cancelNotification(Activity activity, String tag, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(tag, notificationId);			
    }
	
    public static void cancelAllNotifications(Activity activity) {
		NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }	
}
