/*
 * Keeps a list of interstitial controllers ordered by priority and decides which one to show. Each
 * entry carries two flags: whether its ad is cached and whether any load callback has come back
 * for it. Load and display events update those flags first and then go to the strategy that is
 * currently selected. The strategy starts loads through the visit methods. Until setStrategy is
 * called, the strategy is the once-as-whole one, which reloads only after every entry has
 * answered.
 */
package com.brilano.ad;

import android.util.Log;

import com.zegame.ad.AdmobInterstitialViewController;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * a utility class used for managing multiple AdmobInterstitialViewController objects.
 * 
 */

public class AdMobInterstitialViewManager {
	
	public static enum ADMOB_CACHE_STRATEGY {
		ADMOB_CACHE_STRATEGY_SYNC,							            // cache the first ad at start and after an ad is displayed, move to the next one on failure
		ADMOB_CACHE_STRATEGY_ASYNC,							            // cache all ads at start, then re-cache just the displayed or failed ones
		ADMOB_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE,						// cache orderly until all ads are cached
		ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE,	                    // cache once as whole all ads that are not cached
	}
	
	private static final String TAG = "adchannel_admob";
	
	private String m_adFlag;
	/**
	 * Sorted by descending priority. Lookups by unit id act on the first entry that matches.
	 */
	private ArrayList<AdmobInterstitialViewItem> m_data = new ArrayList<AdmobInterstitialViewItem>();
	/**
	 * Only stored and reported here; nothing in this class reads the flag.
	 */
	private boolean m_hasAdShownWhenReady = false;
	private AdmobCacheSynchronouslyStrategy m_syncStrategy = new AdmobCacheSynchronouslyStrategy(this);
	private AdmobCacheAsynchronouslyStrategy m_asyncStrategy = new AdmobCacheAsynchronouslyStrategy(this);
	private AdmobCacheSyncUntilAllDoneStrategy m_syncUntilAllDoneStrategy = new AdmobCacheSyncUntilAllDoneStrategy(this);
	private AdmobCacheAsyncOnceAsWholeStrategy m_asyncOnceAsWholeStrategy = new AdmobCacheAsyncOnceAsWholeStrategy(this);
	private AdmobCacheStrategy m_strategy = m_asyncOnceAsWholeStrategy;					// the default is m_asyncOnceAsWholeStrategy
	
	/**
	 * Inserts before the first entry whose priority is strictly lower, so equal priorities keep
	 * the order they were added. For priorities [5,3], inserting 4 goes to index 1, and inserting
	 * 3 goes to index 2, giving [5,3,3].
	 */
	void insertItem(AdmobInterstitialViewController controller, int priority) {
		AdmobInterstitialViewItem item = new AdmobInterstitialViewItem(controller, priority);
		int i;
		for(i = 0; i < m_data.size(); ++i) {
			AdmobInterstitialViewItem it = m_data.get(i);
			if(it.getPriority() < item.getPriority()) {
				break;
			}
		}
		m_data.add(i, item);
	}
	
	/**
	 * Returns the first loaded controller in priority order. When none is loaded it returns null
	 * and reports a failed display, which can trigger a new round of caching.
	 */
	public AdmobInterstitialViewController getController() {
		AdmobInterstitialViewController ret = null;
		for(int i = 0; i < m_data.size(); ++i) {
			if(m_data.get(i).getController().isLoaded()) {
				Log.d(TAG, "the controller with the priority ("+m_data.get(i).getPriority()+") is chosen.");
				ret = m_data.get(i).getController();
				break;
			}
		}
		if(ret == null) {
			Log.d(TAG, "no appropriate controller is chosen.");
			onAdFailedToDisplay();
		}
		return ret;
	}
	
	public void setHasAdShownWhenReady() {
		m_hasAdShownWhenReady = true;
	}
	
	public void unsetHasAdShownWhenReady() {
		m_hasAdShownWhenReady = false;
	}
	
	public boolean getHasAdShownWhenReady() {
		return m_hasAdShownWhenReady;
	}
	
	// get loaded status of every controller
	public int[] getUnitIdsLoaded() {
		// Parallel to the priority order: 1 for a loaded controller, 0 for one that isn't.
		int[] ret = new int [m_data.size()];
		for(int i = 0; i < m_data.size(); ++i) {
			ret[i] = m_data.get(i).getController().isLoaded()?1:0;
		}
		return ret;
	}
	
	public void setAdFlag(String adFlag) {
		m_adFlag = adFlag;
	}
	
	public String getAdFlag() {
		return m_adFlag;
	}
	
	public void setStrategy(ADMOB_CACHE_STRATEGY strategy) {
		// Switching on a null enum throws NullPointerException. Changing the strategy does not
		// reset any item flags.
		switch(strategy) {
		case ADMOB_CACHE_STRATEGY_SYNC:
			m_strategy = m_syncStrategy;
			break;
		case ADMOB_CACHE_STRATEGY_ASYNC:
			m_strategy = m_asyncStrategy;
			break;
		case ADMOB_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE:
			m_strategy = m_syncUntilAllDoneStrategy;
			break;
		case ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE:
			m_strategy = m_asyncOnceAsWholeStrategy;
			break;
		default:
			Log.e(TAG, "incorrect strategy");
		}
	}
	
	public void cache() {
		m_strategy.cache();
	}
	
	public void onAdFailedToDisplay() {
		// Once every entry has answered, the callback flags of the uncached entries are cleared,
		// so the next round starts the count again. The strategy is told the round was complete.
		if(allItemsCallbackCalled()) {
			unsetAllItemsCallbackCalled();
			
			// all items' callbacks are called once
			m_strategy.onAdFailedToDisplay(true);
 		}else {
 			
 			// some or all items' callbacks are never called
 			m_strategy.onAdFailedToDisplay(false);
 		}
	}

	public void onAdDisplayed(String unitid) {
		
		// must be placed here
		final boolean bAllItemsCached = allItemsCached();
		
		// Clears only the cached flag. The callback flag stays set until a complete round resets
		// the uncached entries.
		unsetItemCached(unitid);
		// Read after the unit is marked uncached. If this completes a round, the uncached entries,
		// including this one, are reset before the strategy runs.
		final boolean bAllItemsCallbackCalled = allItemsCallbackCalled();
		if(bAllItemsCallbackCalled) {
			unsetAllItemsCallbackCalled();
		}
		m_strategy.onAdDisplayed(unitid, bAllItemsCached, bAllItemsCallbackCalled);
	}
	
	public void onCacheSucceeded(String unitid) {
		
		// both set are necessary
		setItemCached(unitid);
		// The callback flag must also be set, because unsetAllItemsCallbackCalled skips cached
		// entries and relies on them already counting as answered.
		setItemCallbackCalled(unitid);
		// Computed after this unit is marked, so it counts this success.
		final boolean bAllItemsCached = allItemsCached();
		m_strategy.onCacheSucceeded(unitid, bAllItemsCached);
	}
	
	public void onCacheFailed(String unitid) {
		// A failure counts as an answer for the round but leaves the cached flag as it was.
		setItemCallbackCalled(unitid);
		m_strategy.onCacheFailed(unitid);
	}
	
	// visitor pattern, visit every DataItem in m_data
	public static interface DataItemVisitor {
		void visitDataItem(AdmobInterstitialViewItem item);
	}
	
	/**
	 * A null visitor is ignored. Entries are visited in priority order.
	 */
	public void visitData(DataItemVisitor dataItemVisitor) {
		if(dataItemVisitor != null) {
			for(AdmobInterstitialViewItem item : m_data) {
				dataItemVisitor.visitDataItem(item);
			}
		}
	}
	
	public void visitUncachedData(DataItemVisitor dataItemVisitor) {
		if(dataItemVisitor != null) {
			for(AdmobInterstitialViewItem item : m_data) {
				// Skips entries marked cached, even if their controller has since lost its loaded
				// ad.
				if(item.getCached() == false) {
					dataItemVisitor.visitDataItem(item);
				}
			}
		}
	}
	
	public void visitDataItem(String unitid, DataItemVisitor dataItemVisitor) {
		if(dataItemVisitor != null) {
			for(AdmobInterstitialViewItem item : m_data) {
				// A null unit id throws NullPointerException here when the list isn't empty. An
				// unknown id visits nothing.
				if(unitid.equals(item.getController().getAdmobUnitId())) {
					dataItemVisitor.visitDataItem(item);
					break;
				}
			}
		}
	}
	
	public void visitDataItem(int index, DataItemVisitor dataItemVisitor) {
		if(dataItemVisitor != null) {
			if(index >= 0 && index < m_data.size()) {
				dataItemVisitor.visitDataItem(m_data.get(index));
			}else {
				// The visitor is not called for an index out of range. With an empty list, index 0
				// also ends up here.
				Log.e(TAG, "the index is incorrect, check it out.");
			}
		}
	}
	
	// visit the item after the one with the unitid, wrapping around to the first
	public void visitNextDataItem(String unitid, DataItemVisitor dataItemVisitor) {
		if(dataItemVisitor != null) {
			int i = 0;					// record the index of the unitid
			boolean exists = false;
			for(; i < m_data.size(); ++i) {
				AdmobInterstitialViewItem item = m_data.get(i);
				if(unitid.equals(item.getController().getAdmobUnitId())) {
					exists = true;
					break;
				}
			}
			// An unknown unit id visits nothing.
			if(exists) {
				// Steps past the match and wraps: with 3 entries, a match at index 2 visits index
				// 0. With one entry, that entry visits itself.
				++i;								// consider the scenarios that i is the last or i == 0 (for ADMOB_CACHE_STRATEGY_SYNC)
				if(i == m_data.size()) {
					i = 0;
				}
				AdmobInterstitialViewItem nextItem = m_data.get(i);
				dataItemVisitor.visitDataItem(nextItem);
			}
		}
	}
	
	// visit the next uncached item after the one with the unitid, wrapping around to the first
	public void visitNextUncachedDataItem(String unitid, DataItemVisitor dataItemVisitor) {
		if(dataItemVisitor != null) {
			int i = 0;				// record the index of the unitid
			boolean exists = false;
			for(; i < m_data.size(); ++i) {
				AdmobInterstitialViewItem item = m_data.get(i);
				if(unitid.equals(item.getController().getAdmobUnitId())) {
					exists = true;
					break;
				}
			}
			if(exists) {
				++i;							// consider the scenarios that i is the last or i == 0 (for ADMOB_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE)
				if(i == m_data.size()) {
					i = 0;
				}
				AdmobInterstitialViewItem nextItem = m_data.get(i);
				// A cached successor makes the search restart from that successor, so the search
				// moves around the ring until it finds an uncached entry. Example: from A in [A, B
				// cached, C], the search recurses from B and visits C.
				if(nextItem.getCached()) {
					String nextUnitId = nextItem.getController().getAdmobUnitId();
					visitNextUncachedDataItem(nextUnitId, dataItemVisitor);
				}else {
					dataItemVisitor.visitDataItem(nextItem);
				}
			}
		}
	}
	
	// operate helpers to m_data
	private static interface OperateItemBoolAttributeMethod {
		void method(AdmobInterstitialViewItem item);
	}
	/**
	 * Applies the operation to the first entry with the unit id and does nothing when no entry
	 * matches.
	 */
	private void operateItemBoolAttribute(String unitid, OperateItemBoolAttributeMethod operateItemBoolAttributeMethod) {
		if(operateItemBoolAttributeMethod != null) {
			for(AdmobInterstitialViewItem item : m_data) {
				if(unitid.equals(item.getController().getAdmobUnitId())) {
					operateItemBoolAttributeMethod.method(item);
					break;
				}
			}
		}
	}
	
	private void setItemCached(String unitid) {
		operateItemBoolAttribute(unitid, new OperateItemBoolAttributeMethod() {
			
			@Override
			public void method(AdmobInterstitialViewItem item) {
				item.setCached();
			}
		});
	}
	
	private void unsetItemCached(String unitid) {
		operateItemBoolAttribute(unitid, new OperateItemBoolAttributeMethod() {
			
			@Override
			public void method(AdmobInterstitialViewItem item) {
				item.unsetCached();
			}
		});
	}
	
	// get helpers to m_data
	private static interface GetItemBoolAttributeMethod {
		boolean method(AdmobInterstitialViewItem item);
	}
	/**
	 * True for an empty list, because the loop never finds an unset entry.
	 */
	private boolean allItemsBoolAttributeSet(GetItemBoolAttributeMethod getItemBoolAttributeMethod) {
		if(getItemBoolAttributeMethod == null) {
			throw new NullPointerException();
		}
		
		boolean bAllItemsBoolAttributeSet = true;
		for(AdmobInterstitialViewItem item : m_data) {
			if(!getItemBoolAttributeMethod.method(item)) {
				bAllItemsBoolAttributeSet = false;
				break;
			}
		}
		return bAllItemsBoolAttributeSet;
	}
	
	private boolean allItemsCached() {
		return allItemsBoolAttributeSet(new GetItemBoolAttributeMethod() {
			
			@Override
			public boolean method(AdmobInterstitialViewItem item) {
				return item.getCached();
			}
		});
	}
	
	private void setItemCallbackCalled(String unitid) {
		operateItemBoolAttribute(unitid, new OperateItemBoolAttributeMethod() {
			
			@Override
			public void method(AdmobInterstitialViewItem item) {
				item.setCallbackCalled();
			}
		});
	}
	
	private void unsetAllItemsCallbackCalled() {
		for(AdmobInterstitialViewItem item : m_data) {
			// Cached entries keep their flag set, so a new round only waits on entries that still
			// need loading.
			if(item.getCached() == false){		// if item.getCached() == true then item.callbackCalled should also be true
				item.unsetCallbackCalled();
			}
		}
	}
	
	private boolean allItemsCallbackCalled() {
		return allItemsBoolAttributeSet(new GetItemBoolAttributeMethod() {
			
			@Override
			public boolean method(AdmobInterstitialViewItem item) {
				return item.getCallbackCalled();
			}
		});
	}
}
