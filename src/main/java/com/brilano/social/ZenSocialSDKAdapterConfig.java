/*
 * Base config whose subclasses name the adapter class they configure.
 */
package com.brilano.social;

public class ZenSocialSDKAdapterConfig {
	public String adapter_class_name;
}
