package com.cymeza.kyiv.localnotifications;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.List;

public class LocalNotificationPublisher extends BroadcastReceiver {		
	public static boolean isBackgroundRunning(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			return isBackgroundRunningLollipop(context, am);
		else
			return isBackgroundRunningBeforeLollipop(context, am);
	}
			
	public static boolean isBackgroundRunningBeforeLollipop(Context context, ActivityManager am)
	{
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
		if (runningTaskInfo.isEmpty())
			return true;
			
		ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
			
		boolean isOurPackage = componentInfo != null && context.getPackageName().equalsIgnoreCase(componentInfo.getPackageName());
			
		if (isOurPackage)
			return false;
		else
			return true;
	}
			
	public static boolean isBackgroundRunningLollipop(Context context, ActivityManager am)
	{
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			
		for (ActivityManager.RunningAppProcessInfo processInfo : processes)
		{
			if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				for(String activeProcess : processInfo.pkgList)
				{
					if(activeProcess.equals(context.getPackageName()))
						return false;
				}
			}
		}
			
		return true;
	}
			

    @Override
    public void onReceive(Context context, Intent intent) {
		int notificationId = intent.getIntExtra(Constants.Notification.Id, 0);
		String notificationTag = intent.getStringExtra(Constants.Notification.Tag);
		String notificationTitle = intent.getStringExtra(Constants.Notification.Title);
        String notificationText = intent.getStringExtra(Constants.Notification.Text);
        boolean isNotificationAutocancel = intent.getBooleanExtra(Constants.Notification.Autocancel, true);
        boolean isNotificationSoundOn = intent.getBooleanExtra(Constants.Notification.IsSoundOn, true);
        String notificationCustomSound = intent.getStringExtra(Constants.Notification.CustomSoundName);
        boolean isNotificationVibrationOn = intent.getBooleanExtra(Constants.Notification.IsVibrationOn, true);
        int notificationPriority = intent.getIntExtra(Constants.Notification.Priority, 0);
        notificationPriority = Math.max(NotificationCompat.PRIORITY_MIN, notificationPriority);
        notificationPriority = Math.min(NotificationCompat.PRIORITY_MAX, notificationPriority);
		boolean isNotificationBigText = intent.getBooleanExtra(Constants.Notification.IsBigText, false);
        int notificationIconLauncher = intent.getIntExtra(Constants.Notification.IconLauncher, 0);
		String notificationIconName = intent.getStringExtra(Constants.Notification.IconNotification);
        String notificationCustomLayout = intent.getStringExtra(Constants.Notification.CustomLayoutName);
        String notificationChannelId = intent.getStringExtra(Constants.Notification.ChannelId);
        String activityClassName = intent.getStringExtra(Constants.ActivityClassname);

        Log.d(Constants.TAG + " LocalNotifications", String.format("ID: %s; Title: %s; Text: %s; Icon ID: %d; Small Icon: %s; Activity: %s", notificationId, notificationTitle, notificationText, notificationIconLauncher, notificationIconName, activityClassName));

		if (!isBackgroundRunning(context))
        {
            Log.d(Constants.TAG + " LocalNotifications", "Activity is Running and on Top");
			return;
		}
		if (activityClassName == null) {
            Log.d(Constants.TAG + " LocalNotifications", "activityClassName is null");
			return;
        }
        Class cls;
        try {
            cls = Class.forName(activityClassName);
        } catch (ClassNotFoundException e) {
            Log.d(Constants.TAG + " LocalNotifications", "Can't get activityClassName. Stack trace:");
            e.printStackTrace();
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources resources = context.getResources();
		
		int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, cls), flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // custom layout
        if (notificationCustomLayout != null && notificationCustomLayout.length() > 0) {
            int notificationCustomLayoutId = resources.getIdentifier(notificationCustomLayout, "layout", context.getPackageName());
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), notificationCustomLayoutId);
            remoteViews.setTextViewText(R.id.notification_title, notificationTitle);
            remoteViews.setTextViewText(R.id.notification_description, notificationText);
            remoteViews.setImageViewResource(R.id.notification_icon, notificationIconLauncher);
            builder.setContent(remoteViews);
        }
        // build-in layout
        else {
            builder.setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), notificationIconLauncher));

            if (isNotificationBigText) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText));
            }
        }

        builder.setContentIntent(pendingIntent)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(isNotificationAutocancel)
            .setPriority(notificationPriority)
            .setChannelId(notificationChannelId);

        // small icon
        if (notificationIconName != null && notificationIconName.length() > 0) {
            int resourceId = resources.getIdentifier(notificationIconName, "drawable", context.getPackageName());
            builder.setSmallIcon(resourceId);
        }
        else
        {
            builder.setSmallIcon(resources.getIdentifier("s_icon", "drawable", context.getPackageName()));
        }

        if (isNotificationSoundOn) {
            if (notificationCustomSound != null && !notificationCustomSound.isEmpty()) {
                int resourceId = resources.getIdentifier(notificationCustomSound, "raw", context.getPackageName());
                Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId);
                builder.setSound(soundUri);
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        }

        if (isNotificationVibrationOn)
        {
            long[] vibratePattern = {1000, 1000};
            builder.setVibrate(vibratePattern);
        }

        Notification notification = builder.build();
		
		notificationManager.notify(notificationTag, notificationId, notification);	
    }
}
