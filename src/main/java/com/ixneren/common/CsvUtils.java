/*
 * Converts between comma-separated strings and Java collections: join builds one string from a set
 * or collection, while split, splitToSet and parseMap take one apart, the last into key-value
 * pairs separated by colons. Empty input gives null from join and split but an empty set or map
 * from splitToSet and parseMap.
 */
package com.ixneren.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CsvUtils {

	public static String join(Set<String> set) {
		// The cast selects the Collection overload; without it the call would resolve to this
		// method again.
		return join((Collection<String>) set);
	}
	
	public static Set<String> splitToSet(String commaSeparatedIds) {
		if (commaSeparatedIds == null || commaSeparatedIds.length() == 0) {
			return new HashSet<String>();
		}
		
		String[] array = commaSeparatedIds.split(",");
		Set<String> set = new HashSet<String>(array.length);
		for (int i = 0; i < array.length; i++) {
			set.add(array[i]);
		}
		
		return set;
	}
	
	public static Map<String, String> parseMap(String csvKeyValuePairs) {
		Map<String, String> map = new HashMap<String, String>();
		if (StringUtils.isEmpty(csvKeyValuePairs)) {
			return map;
		}
		
		for (String pair : csvKeyValuePairs.split(",")) {
			String[] keyValue = pair.split("\\:");
			// The key is the text before the first colon and the value the part after it up to any
			// second colon; a repeated key keeps the last value.
			map.put(keyValue[0], keyValue[1]);
		}
		
		return map;
	}
	
	public static String join(Collection<String> collection) {
		if(collection == null || collection.isEmpty()) {
			return null;
		}

		StringBuilder csv = new StringBuilder();

		for (String item : collection) {
			if (csv.length() > 0) {
				csv.append(',');
			}

			csv.append(item);
		}

		return csv.toString();
	}

	public static List<String> split(String csv) {
		return splitBy(csv, ",");
	}

	private static List<String> splitBy(String csv, String pattern) {
		if (csv == null || csv.length() == 0) {
			return null;
		}

		// String.split drops trailing empty strings, so "a,b,," gives [a, b].
		String[] array = csv.split(pattern);
		ArrayList<String> list = new ArrayList<String>(array.length);
		Collections.addAll(list, array);

		return list;
	}
	
}
