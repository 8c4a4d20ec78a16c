/*
 * Concrete activity that selects BaseMain's non-Amazon configuration paths.
 */
package com.brilano.worldtourcasino;

public class Main extends BaseMain  {
	private static String TAG = "ClassicVegasSlots Activity";
	@Override
	public boolean isAmazon() {
		return false;
	}
}
