/*
 * Keeps one smart-size AdMob banner attached to the bottom of an activity and switches it between
 * visible and gone. The constructor builds, attaches and starts loading the view on the UI thread.
 * Show and hide only record the request and the supported orientations. Every change, including an
 * orientation change reported from outside, recomputes visibility on the UI thread from those
 * three shared flags.
 */
package com.zegame.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/*
 * An AdMob banner at the bottom of the activity, visible only while shown and in a supported orientation.
 */
public class AdmobBannerViewController {
	
	private final Activity m_activity;
	private AdView m_adView;
	private boolean m_shown = false;
	/**
	 * Both orientation flags start false, so even a shown banner stays gone until showBannerAd
	 * sets them.
	 */
	private boolean m_landscapeSupported = false;
	private boolean m_portraitSupported = false;
	
	public AdmobBannerViewController(final Activity activity, final String unitId) {
		m_activity = activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_adView = new AdView(activity);
				m_adView.setAdSize(AdSize.SMART_BANNER);
				m_adView.setAdUnitId(unitId);
				// Starts gone, so the loaded banner never appears before showBannerAd asks for it.
				m_adView.setVisibility(View.GONE);
				// Added over the existing content instead of replacing it; bottom gravity with
				// full width and wrapped height keeps it along the bottom edge.
				activity.addContentView(m_adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
				m_adView.loadAd(new AdRequest.Builder().build());
			}
		});
	}
	
	public void showBannerAd(boolean landscapeSupported, boolean portraitSupported) {
		m_shown = true;
		m_landscapeSupported = landscapeSupported;
		m_portraitSupported = portraitSupported;
		// Writes the flags first, because the posted runnable reads them only when it runs.
		OnDeviceOrientationChange();
	}
	
	public void hideBannerAd() {
		m_shown = false;
		OnDeviceOrientationChange();
	}
	
	/**
	 * Both show and hide end here, and the runnable reads the latest flags when it executes.
	 * Example: shown with landscape true, portrait false, device in portrait gives visible false,
	 * so GONE.
	 */
	public void OnDeviceOrientationChange() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean landscape = m_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				boolean visible = m_shown && (landscape ? m_landscapeSupported : m_portraitSupported);
				m_adView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}
}
