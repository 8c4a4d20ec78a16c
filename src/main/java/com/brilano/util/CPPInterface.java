/*
 * Declares a single native boolean query whose body is in native code.
 */
package com.brilano.util;

public class CPPInterface {

	public static native boolean isNewPlayer();
	
}
