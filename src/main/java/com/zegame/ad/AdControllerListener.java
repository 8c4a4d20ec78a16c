/*
 * Receives the end of an ad: result 0 after it closed, 1 when it could not be shown, along with
 * the caller's flag.
 */
package com.zegame.ad;

public interface AdControllerListener {
	void onAdFinished(int result, int flag);
}
