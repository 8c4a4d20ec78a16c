/*
 * Decides when to ask the player to rate the app, and shows the dialog. Prompt state lives in the
 * "apprater" shared preferences: a launch counter, the first-launch time and a "dontshowagain"
 * flag. initAppRater must run first to store the Context and package name and to choose the store
 * URLs. launchRate then posts through mHandler to app_launched on the UI thread, so each
 * launchRate call counts as one launch.
 */
package com.brilano.irate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilano.Log.MyLog;
import com.brilano.billing.BillingController;

public class AppRater {
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	private final static int DAYS_UNTIL_PROMPT = 2;

	private static String GOOGLE_APP_URL = "market://details?id=";

	private static String AMAZON_APP_URL = "http://www.amazon.com/gp/mas/dl/android?p=";

	private static String GOOGLE_APP_HTTP_URL = "https://play.google.com/store/apps/details?id=";

	private static String TAG = "AppRater";

	private static String mCurAppHttpURL = "https://play.google.com/store/apps/details?id=";
	private static String mCurAppUrl = "market://details?id=";
	
	private static String FREE_COIN = "500";	
	private static Context mContext = null;
	private static String APP_PNAME;

	/**
	 * Created without an explicit Looper, so it binds to the thread that loads this class;
	 * handleMessage hops to the current activity's UI thread to build the dialog.
	 */
	public static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MyLog.v("AppRater", "===========Handle the show rate dialog message!");
			BillingController.getCurActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					app_launched(mContext);
				}
			});
		}
	};

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored zero means there has been no first launch yet; on Google builds, that first
		// call shows the dialog immediately.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);

			if (IsGoogleAppStore()) {
				showRateDialog(mContext, editor);
			}
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Two days is 2*24*60*60*1000 = 172,800,000 ms, which fits in an int. Counts are never
			// reset, so from the seventh call that is at least two days after the first launch,
			// every call prompts until "No, thanks" is chosen.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// Commits the counter and first-launch time before the user answers; the dialog buttons
		// act later.
		editor.commit();
	}

	public static void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);
		dialog.setCanceledOnTouchOutside(false);

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		dialog.setTitle("LIKE THE GAME?");
		tv.setText("Please give us a 5-Star Rating. Thanks for your support!");
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(mContext);
		b1.setText("Rate");
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mCurAppUrl + APP_PNAME)));
				} catch (Exception e) {
					MyLog.e("OpenURL", e.toString());
				}

				dialog.dismiss();
			}
		});
		ll.addView(b1);

		Button b2 = new Button(mContext);
		b2.setText("Remind me later");
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(b2);

		Button b3 = new Button(mContext);
		b3.setText("No, thanks");
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// app_launched has already committed this editor once, so committing again
				// persists the flag that makes app_launched return early from then on.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		ll.addView(b3);

		dialog.setContentView(ll);

		dialog.show();
	}

	public static void initAppRater(Context context) {
		mContext = context;
		APP_PNAME = mContext.getPackageName();
		// Any store name other than "google" or "amazon" keeps the Google defaults; Amazon uses
		// one URL for both fields.
		if (BillingController.getCurrentAppStore().equals("google")) {
			AppRater.mCurAppUrl = GOOGLE_APP_URL;
			AppRater.mCurAppHttpURL = GOOGLE_APP_HTTP_URL;
		} else if (BillingController.getCurrentAppStore().equals("amazon")) {
			AppRater.mCurAppUrl = AMAZON_APP_URL;
			AppRater.mCurAppHttpURL = AMAZON_APP_URL;
		}
	}

	private static boolean IsGoogleAppStore() {
		if (BillingController.getCurrentAppStore().equals("google")) {
			return true;
		}
		
		return false;
	}

	public static void launchRate() {
		MyLog.v(TAG, "============Just enter launchRate.");
		if (AppRater.mHandler != null)
			AppRater.mHandler.sendEmptyMessage(0);
	}

	public static void openAppLink() {

		// Runs on the current activity's GL thread rather than its UI thread.
		BillingController.getCurActivity().runOnGLThread(new Runnable() {

			@Override
			public void run() {
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mCurAppUrl + APP_PNAME)));
				} catch (Exception e) {
					MyLog.e("OpenURL", e.toString());
				}
			}
		});

	}
	
	public static String getAppHttplink(){
		return mCurAppHttpURL + APP_PNAME;
	}
	
}
