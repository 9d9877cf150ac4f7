/*
 * Posts a reminder notification carrying one of five random tips when a broadcast arrives, unless
 * MainApplication.getToday() equals the current day of the month. Tapping the notification opens
 * SplashScreen.
 */
package com.camera.selfie.candy.photoeditor.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.camera.selfie.candy.photoeditor.MainApplication;
import com.camera.selfie.candy.photoeditor.R;
import com.camera.selfie.candy.photoeditor.SplashScreen;

import java.util.Calendar;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver
{

	int notificationId = 1;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DATE);
		// Calendar.DATE is the day of the month (1 to 31), so the comparison ignores month and
		// year.
		if (MainApplication.getToday() == today)
		{
			DebugLog.log(">>>>  noti ny ave...");
		}
		else
		{
			DebugLog.log(">>>>  noti avse ...");
			String[] tips = new String[]
			{ "Smile and Take selfie!", "Make your photo more creative!", "Edit your photo and Be an Artist!", "Be Professional Photographer!",
					"Blur photo and set Frame!" };

			Random random = new Random();
			// nextInt(tips.length) returns 0 to 4 here, so every index is in range.
			int index = random.nextInt(tips.length);

			long when = System.currentTimeMillis();
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent openAppIntent = new Intent(context, SplashScreen.class);
			openAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every post and
			// updates it in place.
			PendingIntent openAppPendingIntent = PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			final Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);

			DebugLog.log(">>>>>>>....alarm received 2222222");
			// The vibration pattern alternates wait and buzz times in ms: wait 500, buzz 200, wait
			// 500, buzz 200. With auto-cancel on, a tap removes the notification.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notiicon)
					.setLargeIcon(icon).setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(tips[index])
					.setSound(soundUri)
					.setAutoCancel(true).setWhen(when).setContentIntent(openAppPendingIntent)
					.setVibrate(new long[]
					{ 500, 200, 500, 200 });

			if (Build.VERSION.SDK_INT >= 21)
			{
				builder.setLargeIcon(icon).setSmallIcon(R.drawable.notiicon);
			}

			// The id grows after each post on this receiver instance, so a later post from the
			// same instance adds a notification instead of replacing the earlier one.
			mNotificationManager.notify(notificationId++, builder.build());
		}

	}

}
