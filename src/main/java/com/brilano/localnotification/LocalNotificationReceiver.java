/*
 * Receives the alarm broadcasts scheduled by LocalNotification and turns each one into a status
 * bar notification that reopens Main when tapped. It reads the alert text, action and badge number
 * extras. It adds default sound and vibration only during daytime hours, then posts the
 * notification with the badge number as its id.
 */
package com.brilano.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilano.Log.MyLog;
import com.brilano.slotspharaoh.R;
import com.brilano.worldtourcasino.Main;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver 
{
	private static final String TAG = "LocalNotificationReceiver";
	@Override
	public void onReceive(Context context, Intent intent)
	{
        String alertText = intent.getStringExtra("alertText");
        String alertAction = intent.getStringExtra("alertAction");
        // Defaults to -1 when the extra is missing, and the check before notify then skips
        // posting.
        int badgeNumber = intent.getIntExtra("badgeNumber", -1);
		
       	NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Set the icon, scrolling text and timestamp
		Notification notification = new Notification(R.drawable.icon, alertAction, System.currentTimeMillis());
		// The PendingIntent to launch our activity if the user selects this notification
		Intent in = new Intent(context, Main.class);
		// These flags bring an existing Main instance to the front instead of stacking a new one.
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent to Main.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
		
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Hours 7 through 22 inclusive get sound and vibration; for example, 22:59 rings, while
        // 23:00 and 6:59 stay silent.
        if (hour <= 22 && hour >= 7) // 11pm to 7am, no sound or vibration.
        {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // Tapping the notification also removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, alertAction, alertText, contentIntent);
		// Reusing an id replaces the notification shown earlier for that badge number instead of
		// adding another.
		if (badgeNumber >= 0)
		    mNM.notify(badgeNumber, notification);

		  MyLog.i(TAG, "LocalNotificationReceiver::onReceive End.");
	}

}
