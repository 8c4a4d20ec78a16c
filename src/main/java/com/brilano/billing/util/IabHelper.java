/*
 * Binds to the Play Store billing service and then queries owned items, consumes purchases and
 * runs the purchase screen. startSetup must report success first: until the binding connects,
 * service() throws RemoteException, which every call turns into -1001. The async calls make their
 * remote call on the calling thread and post only the listener to the main looper; the purchase
 * flow instead stores its listener and request code and completes in handleActivityResult. dispose
 * unbinds and silences later connection callbacks and purchase results.
 */
package com.brilano.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store in-app billing service (API 3, "inapp" items). Every purchase is verified
 * against the app's public key before it is reported. Callbacks of the async calls run on the main
 * looper.
 */
public class IabHelper {
	private static final String TYPE = "inapp";
	/**
	 * Bundle key of the integer response code; responseCode shows how a missing key or a
	 * non-number is read.
	 */
	private static final String RESPONSE_CODE = "RESPONSE_CODE";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private final Context mContext;
	private final String mPublicKey;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null before connection, after a disconnect and after dispose; service() turns null into
	 * RemoteException.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mConnection;
	/**
	 * Set by dispose and checked by the connection callback and handleActivityResult, so neither
	 * reports after disposal.
	 */
	private boolean mDisposed = false;
	/**
	 * Request code and listener of the pending purchase flow; the listener is cleared once its
	 * result is handled, so a second result for the same code is ignored.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mPublicKey = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// Checks that some service answers the bind intent before trying to bind.
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection arriving after dispose is dropped and the listener is not called.
				if (mDisposed) return;
				mService = IInAppBillingService.Stub.asInterface(binder);
				int r;
				try {
					r = service().isBillingSupported(3, mContext.getPackageName(), TYPE);
				} catch (RemoteException e) {
					r = -1001;
				}
				listener.onIabSetupFinished(new IabResult(r, r == 0 ? "Setup successful." : "Billing v3 not supported"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		// With no matching service or a refused bind, the connection is dropped and result code 3
		// is posted rather than delivered directly, so the listener never runs inside startSetup.
		if (services == null || services.isEmpty() || !mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
			mConnection = null;
			mHandler.post(new Runnable() {
				public void run() {
					listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
				}
			});
		}
	}

	public void dispose() {
		mDisposed = true;
		mPurchaseListener = null;
		if (mConnection != null) mContext.unbindService(mConnection);
		mConnection = null;
		mService = null;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory();
		IabResult res;
		try {
			// The continuation token is null, so only the first page of owned items is read.
			Bundle b = service().getPurchases(3, mContext.getPackageName(), TYPE, null);
			int r = responseCode(b);
			res = new IabResult(r, r == 0 ? "Inventory refresh successful." : "Error refreshing inventory");
			if (r == 0) {
				ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> sigs = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// Purchases are paired with signatures by index; a missing signature fails
				// verification.
				for (int i = 0; data != null && i < data.size(); i++) {
					String sig = sigs != null && i < sigs.size() ? sigs.get(i) : null;
					// A purchase that fails verification is left out of the inventory and turns
					// the result into -1003 while the rest are still added; three items with a bad
					// second one yield two purchases and -1003.
					if (!verify(data.get(i), sig)) {
						res = new IabResult(-1003, "Purchase signature verification failed");
						continue;
					}
					inv.mPurchases.add(new Purchase(data.get(i), sig));
				}
			}
		} catch (RemoteException e) {
			res = new IabResult(-1001, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			res = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
		}
		final IabResult result = res;
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		int r;
		try {
			r = service().consumePurchase(3, mContext.getPackageName(), purchase.mToken);
		} catch (RemoteException e) {
			r = -1001;
		}
		final IabResult result = new IabResult(r, (r == 0 ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
		mHandler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		IabResult res;
		try {
			Bundle b = service().getBuyIntent(3, mContext.getPackageName(), sku, TYPE, "");
			int r = responseCode(b);
			if (r == 0) {
				PendingIntent pendingIntent = b.getParcelable("BUY_INTENT");
				// Stored before launching so handleActivityResult can match the request code and
				// find the listener.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			// A non-zero response from getBuyIntent reaches the listener with its own code.
			res = new IabResult(r, "Unable to buy item");
		} catch (RemoteException e) {
			res = new IabResult(-1001, "Remote exception while starting purchase flow");
		} catch (IntentSender.SendIntentException e) {
			// The stored listener is cleared so a stray activity result cannot report this failed
			// flow a second time.
			mPurchaseListener = null;
			res = new IabResult(-1004, "Failed to send intent.");
		}
		final IabResult result = res;
		mHandler.post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, null);
			}
		});
	}

	/**
	 * Handles the purchase screen's result for the request code of the last purchase flow; returns
	 * false for any other request, and after dispose.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mDisposed || mPurchaseListener == null || requestCode != mRequestCode) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		Purchase purchase = null;
		IabResult res;
		// A missing intent reads as -1002; an intent without a response code reads as 0.
		int r = data == null ? -1002 : responseCode(data.getExtras());
		if (resultCode == Activity.RESULT_CANCELED) {
			res = new IabResult(-1005, "User canceled.");
		} else if (resultCode != Activity.RESULT_OK || r != 0) {
			// A non-zero response code is kept whatever the activity result; a zero code with a
			// result other than OK becomes -1006.
			res = new IabResult(r != 0 ? r : -1006, "Problem purchasing item.");
		} else {
			String json = data.getStringExtra("INAPP_PURCHASE_DATA"), sig = data.getStringExtra("INAPP_DATA_SIGNATURE");
			try {
				if (verify(json, sig)) {
					purchase = new Purchase(json, sig);
					res = new IabResult(0, "Success");
				} else {
					res = new IabResult(-1003, "Signature verification failed");
				}
			} catch (JSONException e) {
				res = new IabResult(-1002, "Failed to parse purchase data.");
			}
		}
		listener.onIabPurchaseFinished(res, purchase);
		return true;
	}

	private IInAppBillingService service() throws RemoteException {
		if (mService == null) throw new RemoteException("Billing service not connected");
		return mService;
	}

	private static int responseCode(Bundle b) {
		Object o = b == null ? null : b.get(RESPONSE_CODE);
		// A Number is read as its int value, an absent key as 0 (success), anything else as -1002.
		return o instanceof Number ? ((Number) o).intValue() : (o == null ? 0 : -1002);
	}

	/** SHA1withRSA over the purchase JSON, signature in base64. */
	private boolean verify(String json, String signature) {
		// Null purchase data, signature or key never verifies, and any crypto or decoding failure
		// also returns false.
		if (json == null || signature == null || mPublicKey == null) return false;
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
			s.update(json.getBytes("UTF-8"));
			return s.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
