/*
 * ZenSDK.AsyncRun hands every runnable to runOnJavaThread.
 */
package com.brilano.zensdk;

/**
 * The game activity ZenSDK works for: runOnJavaThread queues work on its Java thread.
 */
public interface ZenGameListener {
	void runOnJavaThread(Runnable runnable);
}
