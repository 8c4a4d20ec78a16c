// Stand-in for the Google Mobile Ads SDK's AdSize: a banner's width and height (-1 full width, -2 auto height).
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);
	
	private final int mWidth, mHeight;
	
	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
	
	@Override
	public String toString() {
		return mWidth + "x" + mHeight;
	}
}
