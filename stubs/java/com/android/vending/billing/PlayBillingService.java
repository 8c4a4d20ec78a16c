// Stand-in for the Play Store's billing service (the store can't be reached here): keeps purchases in memory, signs them with a test key, and answers unpaid unless a test calls setPaying(true).
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayBillingService extends IInAppBillingService.Stub {
	private static final String TAG = "PlayBilling";
	// PKCS#8 private half of the key whose public half the game library hands to the app.
	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgITZzQABOyCCEYAKIRLq9thHmCER3ep5Bz8/Q0LCRupKQeRiqUbB0JqaiDZ3YM+MJUW5ZREDUYjvhZqSvPJLiLuwkLOvIYS3d4Ru2VxgxWud06+JtOYILqVmy5K5DLNAfUzkFUy2YL7MsbHuM+94emUvUmaBItj3sf7EUQhrroeebkQdZdrRqRCOYXZlKTtSIxrEuF/E1YIJTFUtyAzYySD+a0UORVFBmAgW/HA0MSK0/Hj2/02CnMN2uUHUw+X1+9BG89zTWOisbAaFyC2PDLV6r/9tFYD37EpfV2N6nBJSk45LGVAONxqXDfkrdW9ljfGCFZ7GvbaUVMYQhY8mFvMbmFUeN7mvl7EEhRUULKNPBfvFRy+jd0Cv6I0U8kZtE5zmK9Lx1pLLQ86TQb4SYtCeblvwTYZPIX6BEiU6ATjjzIA3mOl+bjmikVK35ZXR6HGHJAHwO/fHC8bcniMAmE2Fwa0AwNEmaBHmt8c/UPUFnoz6zfkGoSsimPeMTa4kN8thvzMxDld+RhGHT1X9qybV8ZBIxTBp5HL7IfqQ8KIcC0sq3AZTiO+jIIRXyJhb4tH5XONM8IIxpomix178JFhIYwU1AOQPOZN+rBslruy7Wgc8GjZIESKAEgmX1rM+i5Uh34GGbmLDeeC+azCuEfBOFHCX/pHt8l5VWob198QnjM0cgDskU1k2JTtvoPA3jGTKhSz9KH1xtuVQD4rwXQwcUk/Mf/nrwsUuG+ARd3WFIW2zfTiNdFVB2V0VEHKwIBIjVjTO3Zdf5EOL+uBLxg2hUTuBg+1x07/nRg=";
	private static int sOrders = 0;

	private final Context mContext;
	private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>(); // token -> {sku, json, signature}
	private boolean mPaying = false;
	private Intent mScreenResult;
	private int mScreenResultCode = Activity.RESULT_CANCELED;

	public PlayBillingService(Context context) {
		mContext = context;
	}

	/** Test hook: the purchase screen pays (true) or is cancelled (false, the default). */
	public void setPaying(boolean paying) {
		mPaying = paying;
	}

	/** Test hook: a purchase owned from an earlier run; returns {sku, purchase JSON, signature}. */
	public String[] addOwnedPurchase(String sku) {
		return own(mContext.getPackageName(), sku).clone();
	}

	/** Test hook: what the purchase screen of the last buy intent hands back to the activity. */
	public Intent getScreenResult() {
		return mScreenResult;
	}

	public int getScreenResultCode() {
		return mScreenResultCode;
	}

	/** Test hook: the skus still owned (bought and not consumed). */
	public ArrayList<String> getOwnedSkus() {
		ArrayList<String> skus = new ArrayList<String>();
		for (String[] p : mOwned.values()) skus.add(p[0]);
		return skus;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		Log.d(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
		// Only inapp at version 3 or above is supported here; the Play Store also answers 0 for
		// subs.
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.d(TAG, "getBuyIntent " + packageName + " " + sku + " paying=" + mPaying);
		Bundle b = new Bundle();
		if (getOwnedSkus().contains(sku)) {
			b.putInt("RESPONSE_CODE", 7); // item already owned
			return b;
		}
		mScreenResult = new Intent();
		if (mPaying) {
			// The purchase is recorded now, when the intent is made, not when the screen completes
			// as in the Play Store, and its JSON has no developerPayload, which Play includes.
			String[] p = own(packageName, sku);
			mScreenResultCode = Activity.RESULT_OK;
			mScreenResult.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", p[1]).putExtra("INAPP_DATA_SIGNATURE", p[2]);
		} else {
			mScreenResultCode = Activity.RESULT_CANCELED;
			mScreenResult.putExtra("RESPONSE_CODE", 1); // user cancelled
		}
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return b;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// type, packageName and continuationToken are ignored: every owned purchase comes back in
		// one page, where Play filters by type and can page.
		ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), sigs = new ArrayList<String>();
		for (String[] p : mOwned.values()) {
			skus.add(p[0]);
			data.add(p[1]);
			sigs.add(p[2]);
		}
		Log.d(TAG, "getPurchases " + packageName + " " + skus);
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		boolean owned = mOwned.remove(purchaseToken) != null;
		Log.d(TAG, "consumePurchase " + purchaseToken + (owned ? "" : " not owned"));
		return owned ? 0 : 8; // 8: item not owned
	}

	private String[] own(String packageName, String sku) {
		try {
			String token = UUID.randomUUID().toString();
			String json = new JSONObject().put("orderId", "GPA.0000-" + (++sOrders)).put("packageName", packageName)
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("purchaseToken", token).toString();
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
			s.update(json.getBytes("UTF-8"));
			String[] p = { sku, json, Base64.encodeToString(s.sign(), Base64.NO_WRAP) };
			mOwned.put(token, p);
			return p;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
