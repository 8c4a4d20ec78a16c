/*
 * A Cocos2d-x activity base that loads the native game library, then in onCreate starts Parse,
 * billing and ZenSDK with its tracking, social and ad adapters, rewarded video, the offer wall and
 * the native bridges. Each later lifecycle callback is forwarded to those services. Adapter
 * configs are built as JSON naming a config class; createObjectFromJson turns that into an object,
 * and the adapter class is then loaded by the config's adapter_class_name. Manifest meta-data
 * decides sandbox mode and the Adjust token, and subclasses pick store-specific paths through
 * isAmazon. Most optional integrations catch their own failures and are simply left out.
 */
package com.brilano.worldtourcasino;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.brilano.Log.MyLog;
import com.brilano.ad.ZenAdSDKAdapter;
import com.brilano.ad.ZenAdSDKAdapterConfig;
import com.brilano.ad.ZenSDKAdChannelAdMob;
import com.brilano.billing.BillingController;
import com.brilano.billing.jni.StoreControllerBridge;
import com.brilano.localnotification.LocalNotification;
import com.brilano.offerwall.ZenOfferWallManager;
import com.brilano.pn.ZenPnUser;
import com.brilano.reverse.slotssagaBridge;
import com.brilano.rewardedvideo.SupersonicRewardedVideo;
import com.brilano.rewardedvideo.ZenRewardedVideoAdapter;
import com.brilano.rewardedvideo.ZenRewardedVideoAdapterConfig;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.slotspharaoh.R;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.ZenSocialSDKAdapterConfig;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.FlurryTrackingProvider;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.zensdk.ZenGameListener;
import com.brilano.zensdk.ZenSDK;
import com.parse.Parse;
import com.parse.ParseObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public abstract class BaseMain extends Cocos2dxActivity  implements ZenGameListener {
	private static String TAG = "Slotssaga Activity";

	static {
		// Runs once, when the class is first initialized, so the library is loaded before any
		// native method can be called; a load failure throws UnsatisfiedLinkError and class
		// initialization fails.
		System.loadLibrary("game");
	}

	// Parse may be started only once per process, and a new Main can start in the same process.
	private static boolean sParseStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first so every later log call in onCreate already honours the manifest's debuggable
		// flag.
		MyLog.setDebuggable((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); 
		MyLog.i(TAG, "=====onCreate()");
		
		if (!sParseStarted) {
			ParseObject.registerSubclass(ZenPnUser.class);
			Parse.initialize(getApplicationContext(), getString(R.string.parse_app_id), getString(R.string.parse_client_key));
			sParseStarted = true;
		}
		
		BillingController.initBillingController(this, this, "google");
		
		// Read once here for the tracking providers and the dialog below; createChartboostConfig
		// reads it again on its own.
		boolean isInSandBoxMode = isInSandBoxMode();
		
		// ZenSDK must be initialized before the Add* calls, and all adapters are added before
		// ZenSDK.onCreate receives the saved state.
		ZenSDK.Initialize(getApplicationContext(), this, this);
		ZenSDK.AddTrackingProviders(CreateTrackingProviders(isInSandBoxMode));
		ZenSDK.AddSocialManagers(CreateSocialManagers());
		ZenSDK.AddAdSDKs(CreateAdSDKs());
		InitRewardedVideo();
		ZenOfferWallManager.getInstance().initWithSupersonicId(getString(R.string.supersonicId), this);
		ZenOfferWallManager.getInstance().onCreate(savedInstanceState);
		ZenSDK.onCreate(savedInstanceState);
		
		// Initialize native interface
		StoreControllerBridge.initialize(BaseMain.this);
		// The bridges are set up only after every service above has been configured.
		slotssagaBridge.initialize(BaseMain.this);
		LocalNotification.onCreate(this);
		
		if (isInSandBoxMode){
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("Adjust is in SandBox");
			builder.setPositiveButton("OK", null);
			builder.setCancelable(true);
			builder.create().show();
		}
		
		// This check is independent of the sandbox one, so both dialogs can be shown one after the
		// other.
		if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("Deubg Flag is true");
			builder.setPositiveButton("OK", null);
			builder.setCancelable(true);
			builder.create().show();
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		BillingController.onStart();
		// Scheduled notifications are cancelled here and scheduled again in onStop, so they are
		// only pending while the activity is stopped.
		LocalNotification.unScheduleNotification(this);
		ZenSDK.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		BillingController.onResume();
		ZenSDK.onResume();
		
		// HockeyApp
		CrashManager.register(this, getString(R.string.hockey_id));
		// Both registrations repeat on every resume with the same id.
		UpdateManager.register(this, getString(R.string.hockey_id));
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZenSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalNotification.scheduleNotificationToLogicMan();
		ZenSDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillingController.onDestroy();
		ZenOfferWallManager.getInstance().onDestroy();
		ZenSDK.onDestory();
	}

	@Override
	public void onBackPressed() {
		// ZenSDK gets the first chance; when it reports true, the default back handling, which may
		// finish the activity, is skipped.
		if (ZenSDK.onBackPressed() != true) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    MyLog.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

	    // Pass on the activity result to the helper for handling
	    if (!BillingController.onActivityResult(requestCode, resultCode, data)) {
	        // not handled, so handle it ourselves (here's where you'd
	        // perform any handling of activity results not related to in-app
	        // billing...
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    else {
	        MyLog.d(TAG, "onActivityResult handled by IABUtil.");
	    }
	    
	    // Called whether or not billing handled the result, so ZenSDK sees every activity result.
	    ZenSDK.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Returning true skips Adjust and AdMob and switches Chartboost to its Amazon credentials.
	 */
	abstract public boolean isAmazon();

	/**
	 * Returns null on Amazon, when the AdjustAppToken meta-data is missing or empty, or when any
	 * string lookup throws. Otherwise it maps each event name to its token from string resources.
	 */
	private ITrackingProvider TryCreateAdjustTrackingProvider(boolean isInSandBoxMode) {

		AdjustTrackingProvider provider = null;
		
		if(!isAmazon()){
		
			try {
				String adjustAppToken = getManifestMetaDataString("AdjustAppToken");			
				if (adjustAppToken != null && adjustAppToken.length() != 0) {
					Map<String, String> eventTokens = new HashMap<String, String>();
					eventTokens.put("social_login", this.getString(R.string.social_login));
							
					// Payment Purchase
					eventTokens.put("Purchase", this.getString(R.string.Purchase));
					
					// level up tracking
					eventTokens.put("level5_achieved", this.getString(R.string.level5_achieved));
					eventTokens.put("level10_achieved", this.getString(R.string.level10_achieved));
					eventTokens.put("level15_achieved", this.getString(R.string.level15_achieved));
					eventTokens.put("level20_achieved", this.getString(R.string.level20_achieved));
					eventTokens.put("level30_achieved", this.getString(R.string.level30_achieved));
					eventTokens.put("level50_achieved", this.getString(R.string.level50_achieved));
					eventTokens.put("level80_achieved", this.getString(R.string.level80_achieved));
					eventTokens.put("level100_achieved", this.getString(R.string.level100_achieved));
	
					provider = new AdjustTrackingProvider(this, eventTokens);
				}
			} catch (Exception e) {
				// ignore
				if (e != null)
					e.printStackTrace();
			}
		}
		
		return provider;
	}

	/**
	 * Holds Adjust first when it exists, then Flurry, so it has one or two entries. The Flurry
	 * constructor is outside any try, so a failure there propagates out of onCreate.
	 */
	private List<ITrackingProvider> CreateTrackingProviders(boolean isInSandBoxMode) {

		List<ITrackingProvider> aTrackingProviders = new ArrayList<ITrackingProvider>();
		
		ITrackingProvider adjustTrackingProvider = TryCreateAdjustTrackingProvider(isInSandBoxMode);
		if (adjustTrackingProvider != null) {
			aTrackingProviders.add(adjustTrackingProvider);
		}

		aTrackingProviders.add(new FlurryTrackingProvider(this, this.getString(R.string.flurry_id)));
		
		return aTrackingProviders;
	}
	

	/**
	 * Returns null if building the JSON or the reflective object fails.
	 */
	protected ZenSocialSDKAdapterConfig createFacebookConfig() {
		ZenSocialSDKAdapterConfig config = null;
		try {
			JSONObject json = new JSONObject();
			json.put("class", "com.brilano.social.facebook.ZenSocialSDKAdapterConfigFacebook");
			json.put("device_id", androidId());

			// create config object
			config = (ZenSocialSDKAdapterConfig) createObjectFromJson(json);
		} catch (Exception e) {
		}
		return config;
	}

	/**
	 * Yields an empty list when the Facebook config is null, which makes the adapter_class_name
	 * read throw, or when the adapter cannot be loaded or initialized.
	 */
	protected List<ZenSocialSDKAdapter> CreateSocialManagers() {

		List<ZenSocialSDKAdapter> aSocialManagers = new ArrayList<ZenSocialSDKAdapter>();

		try {
			ZenSocialSDKAdapterConfig fbconfig = createFacebookConfig();
			ZenSocialSDKAdapter adapter = (ZenSocialSDKAdapter) Class.forName(fbconfig.adapter_class_name).newInstance();
			adapter.init(fbconfig, BaseMain.this);
			aSocialManagers.add(adapter);
		} catch (Exception e) {
			//ignore
			if(e != null)
				e.printStackTrace();
		}		

		return aSocialManagers;
	}
	
	/**
	 * Default credentials are read first and replaced by the Amazon pair when isAmazon is true.
	 * sandbox_mode is stored as a Boolean, which Field.set unwraps if the target field is a
	 * primitive boolean.
	 */
	protected ZenAdSDKAdapterConfig createChartboostConfig() {
		ZenAdSDKAdapterConfig config = null;
		try {
			JSONObject json = new JSONObject();
			json.put("class", "com.brilano.ad.ZenAdSDKAdapterConfigChartboost");
			
			String appId = BaseMain.this.getString(R.string.chartboost_id);
			String appSignature = BaseMain.this.getString(R.string.chartboost_sig);
			if(isAmazon()){
				appId = BaseMain.this.getString(R.string.chartboost_id_amazon);
				appSignature = BaseMain.this.getString(R.string.chartboost_sig_amazon);
			}
			json.put("app_id", appId);
			json.put("app_signature", appSignature);
			json.put("device_id", androidId());
			json.put("sandbox_mode", isInSandBoxMode());

			// create config object
			config = (ZenAdSDKAdapterConfig) createObjectFromJson(json);
		} catch (Exception e) {
		}
		return config;
	}
	
	/**
	 * One outer try covers everything, so a Chartboost failure also skips AdMob and leaves the
	 * list empty. AdMob channels are registered directly with ZenSDK rather than returned.
	 */
	protected List<ZenAdSDKAdapter> CreateAdSDKs() {

		List<ZenAdSDKAdapter> aAdManagers = new ArrayList<ZenAdSDKAdapter>();
		try {
			ZenAdSDKAdapterConfig config = createChartboostConfig();
			ZenAdSDKAdapter adapter = (ZenAdSDKAdapter) Class.forName(config.adapter_class_name).newInstance();
			adapter.init(config, BaseMain.this);
			aAdManagers.add(adapter);
			
			// AdMob
			if(!isAmazon()){
				String[] admobUnitIds = this.getResources().getStringArray(R.array.admob_ids);			
				if(admobUnitIds != null){
					try {
						ZenSDKAdChannelAdMob adChannel = new ZenSDKAdChannelAdMob();
						adChannel.insertAdControllers(this, admobUnitIds);
						
						ZenSDK.AddAdChannel(adChannel, 100);
					} catch (Exception e) {
						//ignore
						if(e != null)
							e.printStackTrace();
					}
					
				}else{
					ZenSDK.AddAdChannel(new ZenSDKAdChannelAdMob(this, this.getString(R.string.admob_id)), 100);
				}
			}
			
		} catch (Exception e) {
			//ignore
			if(e != null)
				e.printStackTrace();
		}		
		
		return aAdManagers;
	}

	/**
	 * hideSystemUI dereferences this, so onCreateView must assign it before any focus change is
	 * handled.
	 */
	private Cocos2dxGLSurfaceView _glSurfaceView;
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		_glSurfaceView = super.onCreateView();
		hideSystemUI();
		return _glSurfaceView;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive flags can be cleared while another window, such as a dialog, holds focus, so
		// they are reapplied whenever focus returns.
		if (hasFocus) {
			hideSystemUI();
		}
	}
	
	private void hideSystemUI() {
		
        // Enables "sticky immersive" mode.
        _glSurfaceView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide navigation bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Hide status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                // Bars reappear only temporarily on swipe
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	
	/**
	 * Only the exact, case-sensitive value "sandbox" yields true; missing meta-data yields false.
	 */
	private boolean isInSandBoxMode(){
		String gameEnv = getManifestMetaDataString("GameEnvironment");
		MyLog.d(TAG,  "Game environment is: " + gameEnv);
		return "sandbox".equals(gameEnv);
	}

	/**
	 * Returns null when the package is not found, when there is no meta-data bundle (the null
	 * dereference is caught), or when the key is absent or not a string.
	 */
	private String getManifestMetaDataString(String key) {
		
		try {
			
		    ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);	
		    Bundle bundle = ai.metaData;
		    
		    return bundle.getString(key);
		    
		} catch (PackageManager.NameNotFoundException e) {
		    MyLog.d(TAG,  "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
		    MyLog.d(TAG,  "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		
		return null;
	}
	
	/**
	 * Example: {"class":"X","app_id":"a"} creates new X() and sets its public field app_id to "a".
	 * The class needs a public no-argument constructor and a public field of an assignable type
	 * for every other key. Any missing field or type mismatch discards the partly filled object
	 * and returns null.
	 */
	protected Object createObjectFromJson(JSONObject config) {
		Object o = null;
		try {
			String className = (String) config.get("class");
			o = Class.forName(className).newInstance();
			Class<?> cl = o.getClass();

			Iterator<?> keys = config.keys();

			// copy every other key into the public field of the same name
			while (keys.hasNext()) {
				String name = (String) keys.next();
				if (!"class".equals(name)) {
					Object value = config.get(name);
					Field f = cl.getField(name);
					f.set(o, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			o = null;
		}
		return o;
	}
	
	/**
	 * Relies on the static context from Cocos2dxActivity, so it can only be used once an activity
	 * has set that context.
	 */
	public static String androidId() {
        return Settings.Secure.getString(BaseMain.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

	/**
	 * Uses the same supersonicId as the offer wall. On failure it only logs, and the manager is
	 * left without this adapter.
	 */
	protected void InitRewardedVideo() {
		try {
			MyLog.d(TAG, "InitRewardedVideo");
			ZenRewardedVideoAdapterConfig config = new ZenRewardedVideoAdapterConfig();
			config.appKey = getString(R.string.supersonicId);
			ZenRewardedVideoAdapter adapter = new SupersonicRewardedVideo();
			adapter.init(config, this);
			ZenRewardedVideoManager.getInstance().setAdapter(adapter);
		} catch (Exception e) {
			MyLog.e(TAG, "supersonic create fail: " + e.getMessage());
		}
	}

	/**
	 * Created during class initialization, so it is bound to the looper of the thread that first
	 * initializes BaseMain.
	 */
	static Handler mHandler = new Handler();

	@Override
	public void runOnJavaThread(Runnable runnable) {
		// Runnables posted from any thread run in posting order on the handler's looper thread.
		mHandler.post(runnable);
	}
	
}
