// Stand-in for the Parse SDK's ParseObject (the game's Parse server can't be had): objects are saved in an in-memory store.
package com.parse;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParseObject {
	// class name -> objectId -> saved fields
	static final Map<String, Map<String, Map<String, Object>>> store = new LinkedHashMap<String, Map<String, Map<String, Object>>>();
	// registered subclass -> its class name
	private static final Map<Class<?>, String> subclasses = new HashMap<Class<?>, String>();

	final String className;
	String objectId;
	final Map<String, Object> fields = new HashMap<String, Object>();
	Map<String, Object> saved = new HashMap<String, Object>();

	public ParseObject(String className)
	{
		this.className = className;
	}

	/** An object of a registered subclass, under the class name its ParseClassName gives. */
	protected ParseObject()
	{
		this.className = registeredName(getClass());
	}

	public static synchronized void registerSubclass(Class<? extends ParseObject> subclass)
	{
		ParseClassName name = subclass.getAnnotation(ParseClassName.class);
		if (name == null)
			throw new IllegalArgumentException("No ParseClassName annotation on " + subclass.getName());
		subclasses.put(subclass, name.value());
	}

	static synchronized String registeredName(Class<?> subclass)
	{
		String name = subclasses.get(subclass);
		if (name == null)
			throw new IllegalArgumentException(subclass.getName() + " is not a registered ParseObject subclass");
		return name;
	}

	/** Test hook: empties the store and forgets the current installation. */
	public static synchronized void clearStore()
	{
		store.clear();
		ParseInstallation.current = null;
	}

	/** Test hook: a copy of the saved fields of one object, or null when it is not in the store. */
	public static synchronized Map<String, Object> getSaved(String className, String objectId)
	{
		Map<String, Map<String, Object>> objects = store.get(className);
		Map<String, Object> record = objects == null ? null : objects.get(objectId);
		return record == null ? null : new HashMap<String, Object>(record);
	}

	public void put(String key, Object value)
	{
		// A null value is stored here; the SDK's put refuses null with IllegalArgumentException.
		fields.put(key, value);
	}

	public Object get(String key)
	{
		return fields.get(key);
	}

	public boolean containsKey(String key)
	{
		return fields.containsKey(key);
	}

	public String getObjectId()
	{
		return objectId;
	}

	public boolean isDirty()
	{
		return objectId == null || !fields.equals(saved);
	}

	/** Adds value to the list under key unless the list already holds it; a new list each time, so saved copies stay apart. */
	public void addUnique(String key, Object value)
	{
		List<?> old = (List<?>) fields.get(key);
		if (old != null && old.contains(value))
			return;
		List<Object> list = old == null ? new ArrayList<Object>() : new ArrayList<Object>(old);
		list.add(value);
		fields.put(key, list);
	}

	public void save() throws ParseException
	{
		// Never fails here, unlike the SDK's network save.
		store("save");
	}

	public void saveEventually()
	{
		store("saveEventually");
	}

	private void store(String how)
	{
		synchronized (ParseObject.class) {
			if (objectId == null)
				objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
			saved = new HashMap<String, Object>(fields);
			Map<String, Map<String, Object>> objects = store.get(className);
			if (objects == null)
				store.put(className, objects = new LinkedHashMap<String, Map<String, Object>>());
			objects.put(objectId, new HashMap<String, Object>(fields));
		}
		Log.i("Parse", how + " " + className + " " + objectId + " " + fields);
	}
}
