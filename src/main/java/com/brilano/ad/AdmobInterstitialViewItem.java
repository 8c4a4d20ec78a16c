/*
 * Pairs a controller and its priority, which never change after construction, with mutable state
 * for the cached flag and the callback-called flag. Both flags start false. The outer methods only
 * forward to the two inner objects, so callers never reach them directly. The manager flips the
 * flags as load and display events arrive and reads them to tell when all entries are cached or
 * have all answered.
 */
package com.brilano.ad;

import com.zegame.ad.AdmobInterstitialViewController;

/*
 * The class contains two inner classes: AdmobInterstitialViewItemData and AdmobInterstitialViewItemState
 */
class AdmobInterstitialViewItem {
	
	private class AdmobInterstitialViewItemData {
		
		private AdmobInterstitialViewController m_controller;
		private int m_priority;
		
		public AdmobInterstitialViewItemData(AdmobInterstitialViewController controller, int priority) {
			m_controller = controller;
			m_priority = priority;
		}
		
		public AdmobInterstitialViewController getController() {
			return m_controller;
		}
		
		public int getPriority() {
			return m_priority;
		}
	}
	
	private class AdmobInterstitialViewItemState {
		private boolean m_cached = false;
		/**
		 * Set by either a load success or a load failure. It is cleared only while the entry is
		 * uncached.
		 */
		private boolean m_callbackCalled = false;					// record when a ad callback is got called
		
		public AdmobInterstitialViewItemState() {}
		
		public void setCached() {
			m_cached = true;
		}
		
		public void unsetCached() {
			m_cached = false;
		}
		
		public boolean getCached() {
			return m_cached;
		}
		
		public void setCallbackCalled() {
			m_callbackCalled = true;
		}
		
		public void unsetCallbackCalled() {
			m_callbackCalled = false;
		}
		
		boolean getCallbackCalled() {
			return m_callbackCalled;
		}
	}

	/**
	 * Final because the controller and priority are fixed for the item's lifetime, while m_state
	 * is the part that changes.
	 */
	private final AdmobInterstitialViewItemData m_data;
	private AdmobInterstitialViewItemState m_state = null;
	
	public AdmobInterstitialViewItem(AdmobInterstitialViewController controller, int priority) {
		m_data = new AdmobInterstitialViewItemData(controller, priority);
		m_state = new AdmobInterstitialViewItemState();
	}
	
	public AdmobInterstitialViewController getController() {
		return m_data.getController();
	}
	
	public int getPriority() {
		return m_data.getPriority();
	}
	
	public void setCached() {
		m_state.setCached();
	}
	
	public void unsetCached() {
		m_state.unsetCached();
	}
	
	public boolean getCached() {
		return m_state.getCached();
	}
	
	public void setCallbackCalled() {
		m_state.setCallbackCalled();
	}
	
	public void unsetCallbackCalled() {
		m_state.unsetCallbackCalled();
	}
	
	public boolean getCallbackCalled() {
		return m_state.getCallbackCalled();
	}
}
