/*
 * Facebook settings; the adapter class name comes from the class object, so it follows a rename.
 */
package com.brilano.social.facebook;

import com.brilano.social.ZenSocialSDKAdapterConfig;

public class ZenSocialSDKAdapterConfigFacebook extends ZenSocialSDKAdapterConfig {
	public String device_id;

	public ZenSocialSDKAdapterConfigFacebook() {
		adapter_class_name = ZenSocialSDKFacebook.class.getName();
	}
}
