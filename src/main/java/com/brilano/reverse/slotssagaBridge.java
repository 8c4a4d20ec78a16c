package com.brilano.reverse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.brilano.Log.MyLog;
import com.brilano.billing.BillingController;
import com.brilano.irate.AppRater;
import com.brilano.util.AESObfuscator;

import java.io.IOException;
import java.io.InputStream;

public class slotssagaBridge {
    private static String TAG = "SlotssagaBridge";
    private static Context mContext = null;
    private static AESObfuscator mObfuscator = null;
    public static void initialize(Context c)
    {
        mContext = c;
        AppRater.initAppRater(mContext);
        String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        // decryptLegacyString depends on this instance, which is keyed by the package name and
        // this device's ANDROID_ID.
        mObfuscator = new AESObfuscator(c.getPackageName(), androidId);
    }
    
    public static String getDeviceId()
    {
    	return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    //////////////////////////////////////////
    ////////////////////////////////////////// JNI exports
    static long getCacheAvailableSize()
    {
        // Returns the usable bytes on the whole data partition, not only the app's cache.
        return Environment.getDataDirectory().getUsableSpace();
    }
    
    /**
     * path is relative to the APK's assets; any IOException, including a missing file, returns 0.
     */
    static int IsFileExist(String path)
    {
        try {
            InputStream is=mContext.getAssets().open(path);
            is.available();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }


    static void launchRate()
    {
        MyLog.v(TAG, "=====================Enter launchRate(), from JNI");
        AppRater.launchRate();
    }
    
    static void openAppLink()
    {
        AppRater.openAppLink();
    }
    
    static void openURL(String url)
    {
        // Passes the url to whichever app handles ACTION_VIEW for it.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    
    static String getPlatformName()
    {
        return BillingController.getCurrentAppStore();
    }
    
    public static String decryptLegacyString(String src)
    {
        String dsc =  mObfuscator.unobfuscateToString(src);
        // Logs only the length, never the plaintext; a null result logs 0.
        MyLog.v(TAG, "decrypt done, length: " + (dsc == null ? 0 : dsc.length()));
        return dsc;
    }
    static long getSysUpTime()
    {
        // Milliseconds since boot, including deep sleep, so wall-clock changes do not affect it.
        return SystemClock.elapsedRealtime();
    }
    
    static String getAppHttplink()
    {
        return AppRater.getAppHttplink();
    }
    
    static String getAppDisplayName()
    {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = mContext.getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(mContext.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        // The label comes from the installed application info, looked up by this app's own package
        // name.
        return (String) pm.getApplicationLabel(ai);
    }

    static int getDPI()
    {

        // The cast requires mContext to be an Activity. Width and height are only logged, and only
        // densityDpi is returned, for example 480 on an xxhdpi screen.
        Activity activity = (Activity)mContext;
        //获取窗口管理器,获得一个显示的对象
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        //返回screenWidth为屏幕的宽 像素
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        //返回screenHeight为屏幕的高 像素
        MyLog.e(TAG+"  getDefaultDisplay", "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);

        //显示的相关参数信息
        //获得显示相关参数赋值给dm
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int densityDPI = dm.densityDpi;

        return densityDPI;
    }
    
    /**
     * str is a package name; returns 1 if it is installed and 0 when the package manager reports
     * it as not found.
     */
    static int isAppInstalled(String str)
    {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        MyLog.i(TAG, "appId = " + str + "  " + (packageInfo==null?0:1));
        return packageInfo==null?0:1;
    }
}
