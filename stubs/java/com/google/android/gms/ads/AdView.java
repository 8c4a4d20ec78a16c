// Stand-in for the Google Mobile Ads SDK's banner view (its ad service can't be reached here): logs its loads and visibility under tag "AdMob".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private String mUnitId;
	
	public AdView(Context context) {
		super(context);
	}
	
	public void setAdSize(AdSize size) {
		Log.d("AdMob", "AdView setAdSize " + size);
	}
	
	public void setAdUnitId(String unitId) {
		mUnitId = unitId;
	}
	
	public void loadAd(AdRequest request) {
		// Only logs; no ad is fetched or drawn.
		Log.d("AdMob", "AdView loadAd " + mUnitId);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		Log.d("AdMob", "AdView " + mUnitId + (visibility == VISIBLE ? " visible" : " hidden"));
	}
}
