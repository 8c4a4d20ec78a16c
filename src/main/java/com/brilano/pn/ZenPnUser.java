/*
 * Typed access to a ParseObject of class ZenPnUser; the setters only stage values with put, so
 * nothing reaches the server until the object is saved.
 */
package com.brilano.pn;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A push user record on Parse: a user id (a guest gets the guest prefix plus its installation's
 * objectId), its paid state, its level and the installations it plays on.
 */
@ParseClassName("ZenPnUser")
public class ZenPnUser extends ParseObject {
	public static String getUserIdFieldName()
	{
		return "userId";
	}

	public static String getUserIdOfGuest()
	{
		return "guest_";
	}

	public void setUserId(String userId)
	{
		put(getUserIdFieldName(), userId);
	}

	public void setIsPaid(Boolean isPaid)
	{
		put("isPaid", isPaid);
	}

	public void setCurrentLevel(Integer currentLevel)
	{
		put("currentLevel", currentLevel);
	}

	public void addInstall(String installationId)
	{
		// addUnique appends to the installs array only when the id is not already there.
		addUnique("installs", installationId);
	}
}
