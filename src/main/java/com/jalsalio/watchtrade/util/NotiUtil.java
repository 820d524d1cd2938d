/*
 * Posts a notification that opens MainActivity with the extra fromNotify set to 2 and plays the
 * default sound.
 */
package com.jalsalio.watchtrade.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalsalio.watchtrade.MainActivity;

public class NotiUtil {
  
	public static  void setNotiType(String type,Context context,int ids,String conetentTitle,String contextText) {
		NotificationManager mNotificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent it = new Intent(context, MainActivity.class);
		// NEW_TASK allows starting from a non-activity context, and CLEAR_TOP brings an existing
		// MainActivity forward by clearing the activities above it.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("fromNotify", 2);
		PendingIntent app = PendingIntent.getActivity(context, 0, it, 0);
		Notification myNoti=new Notification();
		myNoti.icon=ids;
		myNoti.tickerText=conetentTitle;
		myNoti.defaults=Notification.DEFAULT_SOUND;
		myNoti.setLatestEventInfo(context, conetentTitle, contextText, app);
		// Every call uses notification id 0, so each new notification replaces the previous one.
		mNotificationManager.notify(0,myNoti);
		
	}
}
