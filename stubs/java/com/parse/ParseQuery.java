// Stand-in for the Parse SDK's ParseQuery: field-equality queries over the in-memory store of ParseObject.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
	private final Class<T> type;
	private final Map<String, Object> where = new HashMap<String, Object>();

	private ParseQuery(Class<T> type)
	{
		this.type = type;
	}

	/** Refused before Parse.initialize, and for a subclass that is not registered. */
	public static <T extends ParseObject> ParseQuery<T> getQuery(Class<T> type)
	{
		Parse.checkInitialized();
		ParseObject.registeredName(type);
		return new ParseQuery<T>(type);
	}

	public ParseQuery<T> whereEqualTo(String key, Object value)
	{
		where.put(key, value);
		return this;
	}

	public int count() throws ParseException
	{
		return find().size();
	}

	/** Fresh, clean objects built from the saved records of T's class whose fields equal every constraint. */
	public List<T> find() throws ParseException
	{
		List<T> found = new ArrayList<T>();
		try {
			String className = ParseObject.registeredName(type);
			synchronized (ParseObject.class) {
				Map<String, Map<String, Object>> objects = ParseObject.store.get(className);
				if (objects == null)
					return found;
				for (Map.Entry<String, Map<String, Object>> e : objects.entrySet()) {
					// Exact equality only, while the SDK also matches a list containing the value;
					// every match is returned, with no default limit of 100.
					if (!e.getValue().entrySet().containsAll(where.entrySet()))
						continue;
					T o = type.getDeclaredConstructor().newInstance();
					o.objectId = e.getKey();
					o.fields.putAll(e.getValue());
					o.saved = new HashMap<String, Object>(o.fields);
					found.add(o);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new ParseException(ParseException.OTHER_CAUSE, e.toString());
		}
		return found;
	}
}
