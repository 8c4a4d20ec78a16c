/*
 * Filled by IabHelper through the package-private list; getAllPurchases returns a new list on each
 * call.
 */
package com.brilano.billing.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The verified purchases the user owns.
 */
public class Inventory {
	final List<Purchase> mPurchases = new ArrayList<Purchase>();

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchases);
	}
}
