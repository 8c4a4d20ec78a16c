/*
 * Wraps one AdMob interstitial unit for a manager that owns several units. Load results and
 * openings are reported to the manager by unit id, and closing or failing to show is reported to
 * the listener with the caller's flag. A show asked before the ad is loaded is held in
 * m_showWhenReady, or in the manager's channel-wide flag, and carried out by onAdLoaded. Either
 * request to show is cleared once a load has served it.
 */
package com.zegame.ad;

import android.content.Context;
import android.util.Log;

import com.brilano.ad.AdMobInterstitialViewManager;
import com.brilano.payment.ZenPaymentChannelManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/*
 * One AdMob interstitial unit: reports its loads and displays to the manager, its closing to the listener.
 */
public class AdmobInterstitialViewController {
	
	private static final String TAG = "adchannel_admob";
	
	private final String m_unitId;
	private final AdControllerListener m_listener;
	private final AdMobInterstitialViewManager m_manager;
	private ZenPaymentChannelManager m_paymentChannelManager;
	private final InterstitialAd m_interstitialAd;
	private int m_flag = 0;					// flag of the ad shown, reported when it closes
	private int m_readyFlag = 0;			// flag of the ad to show once loaded
	/**
	 * Set only by showAdWhenReady when nothing is loaded yet; onAdLoaded clears it after acting on
	 * it.
	 */
	private boolean m_showWhenReady = false;
	
	public AdmobInterstitialViewController(Context context, String unitId, AdControllerListener listener, AdMobInterstitialViewManager manager) {
		m_unitId = unitId;
		m_listener = listener;
		m_manager = manager;
		m_interstitialAd = new InterstitialAd(context);
		m_interstitialAd.setAdUnitId(unitId);
		m_interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				m_manager.onCacheSucceeded(m_unitId);
				// a show was asked for this unit, or for the channel while nothing was loaded (that request kept no flag)
				if(m_showWhenReady || m_manager.getHasAdShownWhenReady()) {
					// Example: a request for this unit with flag 7 shows with 7, while a
					// channel-wide request shows with 0.
					final int flag = m_showWhenReady ? m_readyFlag : 0;
					m_showWhenReady = false;
					// Cleared here as well, so a later load of another unit does not show a second
					// ad for the same request.
					m_manager.unsetHasAdShownWhenReady();
					// The ad is loaded at this point, so showAd takes its success branch and
					// records the flag for onAdClosed.
					showAd(flag, m_manager.getAdFlag());
				}
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d(TAG, "admob unit " + m_unitId + " failed to load (" + errorCode + ").");
				m_manager.onCacheFailed(m_unitId);
			}
			
			@Override
			public void onAdOpened() {
				m_manager.onAdDisplayed(m_unitId);
			}
			
			@Override
			public void onAdClosed() {
				// Reports success with the flag saved by the showAd call that opened this ad.
				m_listener.onAdFinished(0, m_flag);
			}
		});
	}
	
	public AdmobInterstitialViewController(Context context, String unitId, AdControllerListener listener, ZenPaymentChannelManager paymentChannelManager, AdMobInterstitialViewManager manager) {
		this(context, unitId, listener, manager);
		m_paymentChannelManager = paymentChannelManager;
	}
	
	public String getAdmobUnitId() {
		return m_unitId;
	}
	
	public boolean isLoaded() {
		return m_interstitialAd.isLoaded();
	}
	
	public void loadAd() {
		m_interstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * On success only m_flag is stored and the close callback reports later. On failure the
	 * listener gets result 1 with this flag at once and the native side is told through adFlag;
	 * m_flag is left unchanged.
	 */
	public void showAd(int flag, String adFlag) {
		if(isLoaded()) {
			m_flag = flag;
			m_interstitialAd.show();
		}else {
			Log.d(TAG, "admob unit " + m_unitId + " is not loaded, failed to show.");
			m_listener.onAdFinished(1, flag);
			InterstitialAdListener.onShowAdFailed(adFlag);
		}
	}
	
	/**
	 * Shows now if loaded; otherwise remembers the flag, and the next onAdLoaded shows it. A
	 * second call before loading overwrites the earlier flag.
	 */
	public void showAdWhenReady(int flag, String adFlag) {
		if(isLoaded()) {
			showAd(flag, adFlag);
		}else {
			m_readyFlag = flag;
			m_showWhenReady = true;
		}
	}
}
