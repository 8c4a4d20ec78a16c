/*
 * Schedules and cancels timed local notifications through the alarm service. scheduleNotification
 * builds a broadcast intent for LocalNotificationReceiver that carries the alert text, action and
 * badge number. unScheduleNotification clears shown notifications and cancels pending alarms. Both
 * use a static Activity set by onCreate or unScheduleNotification, so scheduling before either has
 * run only logs and returns.
 */
package com.brilano.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brilano.Log.MyLog;

public class LocalNotification 
{
    private static final String TAG = "LocalNotification";
    /**
     * Shared by both scheduling methods; scheduleNotification returns early while it is null.
     */
    private static Activity mActivity = null;

    public static void onCreate(Context c)
    {
        mActivity = (Activity)c;
        MyLog.i(TAG, "scheduleNotification onCreate");
    }

    /**
     * timeFromNow is in seconds. The badge number also sets the alarm's request code, so
     * scheduling again with the same badge number replaces the earlier alarm instead of adding a
     * second one.
     */
    public static void scheduleNotification(int timeFromNow, String alertText, String alertAction, int badgeNumber)
    {
        MyLog.i(TAG, "scheduleNotification begin, timeFromNow="+timeFromNow+", alertText="+alertText+", alertAction="+alertAction+", badgeNumber="+badgeNumber);
        if (mActivity == null)
        {
            MyLog.i(TAG, "scheduleNotification end, mActivity is null.");
            return;
        }
        AlarmManager am = (AlarmManager) mActivity.getSystemService(Activity.ALARM_SERVICE);
        Intent newIntent = new Intent(mActivity, LocalNotificationReceiver.class);
        newIntent.putExtra("alertText", alertText);
        newIntent.putExtra("alertAction", alertAction);
        newIntent.putExtra("badgeNumber", badgeNumber);
        // The request code is badgeNumber+1000; for example, badge 3 gives 1003, which falls in
        // the range unScheduleNotification cancels.
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(mActivity, badgeNumber+1000, newIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
		// Seconds are converted to milliseconds, so 60 fires one minute from now, and RTC_WAKEUP
		// wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+timeFromNow*1000, mAlarmSender);
        MyLog.i(TAG, "scheduleNotification end.");
    }
    
    public static void unScheduleNotification(Activity act)
    {
        MyLog.i(TAG, "unScheduleNotification start");
        mActivity = act;
        NotificationManager nm = (NotificationManager)mActivity.getSystemService(Activity.NOTIFICATION_SERVICE);
        nm.cancelAll();
        AlarmManager am = (AlarmManager) mActivity.getSystemService(Activity.ALARM_SERVICE);
        Intent newIntent = new Intent(mActivity, LocalNotificationReceiver.class);
        // Cancels request codes 1000 to 1031, which match badge numbers 0 to 31; alarms scheduled
        // with higher badge numbers are outside this loop.
        for (int i=0; i<32; i++)
        {
            PendingIntent mAlarmSender = PendingIntent.getBroadcast(mActivity, i+1000, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(mAlarmSender);
        }
        MyLog.i(TAG, "unScheduleNotification end.");
    }

    native public static void scheduleNotificationToLogicMan();
    
}
