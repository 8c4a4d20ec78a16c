/*
 * Carries the Chartboost app id, signature, device id and sandbox flag; construction presets the
 * adapter class name.
 */
package com.brilano.ad;

public class ZenAdSDKAdapterConfigChartboost extends ZenAdSDKAdapterConfig {
	public String app_id;
	public String app_signature;
	public String device_id;
	public boolean sandbox_mode;

	public ZenAdSDKAdapterConfigChartboost() {
		adapter_class_name = "com.brilano.ad.ZenAdSDKChartboost";
	}
}
