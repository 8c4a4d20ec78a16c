// Stand-in for the Parse SDK's ParseException.
package com.parse;

/**
 * Exception carrying a numeric Parse error code.
 */
public class ParseException extends Exception {
	public static final int OTHER_CAUSE = -1;
	public static final int SCRIPT_ERROR = 141;
	private final int code;

	public ParseException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
