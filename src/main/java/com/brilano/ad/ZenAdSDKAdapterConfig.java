/*
 * Base of the per-SDK configs; a subclass sets adapter_class_name in its constructor.
 */
package com.brilano.ad;

/**
 * Names the ZenAdSDKAdapter class that takes this config.
 */
public class ZenAdSDKAdapterConfig {
	public String adapter_class_name;
}
