// Stand-in for the Parse SDK's ParseInstallation: one installation per process, kept in the in-memory store of ParseObject.
package com.parse;

public class ParseInstallation extends ParseObject {
	static ParseInstallation current;

	ParseInstallation()
	{
		super("_Installation");
	}

	public static synchronized ParseInstallation getCurrentInstallation()
	{
		Parse.checkInitialized();
		if (current == null) {
			current = new ParseInstallation();
			current.saveEventually();
		}
		return current;
	}
}
