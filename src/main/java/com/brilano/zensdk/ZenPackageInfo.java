/*
 * Filled by ZenSDK.FetchPackageInfo; the version fields stay 0 and null when the lookup fails.
 */
package com.brilano.zensdk;

/**
 * The app's package name and version, read by the game.
 */
public class ZenPackageInfo {
	public String packageName;
	public int versionCode;
	public String versionName;
}
