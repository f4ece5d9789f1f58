package com.calbetra.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Null-safe helpers for objects and collections. The collection helpers that add to a collection
 * create it when it is null and return the collection the caller must keep.
 */
public final class Utils {

	private Utils() {
	}

	public static boolean isEqual(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean differs(Object a, Object b) {
		return !isEqual(a, b);
	}

	public static int hash(Object... values) {
		return Arrays.hashCode(values);
	}

	public static <T> T defaultIfNull(T value, T defaultValue) {
		return value != null ? value : defaultValue;
	}

	@SafeVarargs
	public static <T> T firstNonNull(T... values) {
		for (T value : values) {
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	public static String asString(Object value) {
		return value == null ? null : value.toString();
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	public static <K, V> V getValue(Map<K, V> map, K key) {
		return map == null ? null : map.get(key);
	}

	public static <K, V> Map<K, V> put(Map<K, V> map, K key, V value) {
		if (map == null) {
			map = new HashMap<K, V>();
		}
		map.put(key, value);
		return map;
	}

	public static <K, V> Map<K, List<V>> addToListMap(Map<K, List<V>> map, K key, V value) {
		List<V> list = getValue(map, key);
		return put(map, key, append(list, value));
	}

	public static <T> List<T> append(List<T> list, T element) {
		if (list == null) {
			list = new ArrayList<T>();
		}
		list.add(element);
		return list;
	}

	public static <T> List<T> appendAll(List<T> list, Collection<? extends T> elements) {
		if (list == null) {
			list = new ArrayList<T>();
		}
		if (elements != null) {
			list.addAll(elements);
		}
		return list;
	}

	public static <T> List<T> addAll(List<T> list, Collection<? extends T> elements) {
		return appendAll(list, elements);
	}

	public static <T> Set<T> add(Set<T> set, T element) {
		if (set == null) {
			set = new LinkedHashSet<T>();
		}
		set.add(element);
		return set;
	}

	public static <T> Set<T> addAll(Set<T> set, Collection<? extends T> elements) {
		if (set == null) {
			set = new LinkedHashSet<T>();
		}
		if (elements != null) {
			set.addAll(elements);
		}
		return set;
	}

	/** @return an unmodifiable view of the collection, empty for null */
	public static <T> Collection<T> asCollection(Collection<T> collection) {
		return collection == null ? Collections.<T>emptyList() : Collections.unmodifiableCollection(collection);
	}

	/**
	 * Empties the collection.
	 * @param required whether a null collection is an error
	 */
	public static void clear(Collection<?> collection, boolean required) {
		if (collection != null) {
			collection.clear();
		} else if (required) {
			throw new IllegalArgumentException("no collection to clear");
		}
	}

	/** @return a comparator that orders values by the position of their key in the given keys */
	public static <V, K> Comparator<V> orderBy(final List<K> keys, final Mapper<V, K> mapper) {
		return new Comparator<V>() {
			public int compare(V a, V b) {
				return Integer.compare(keys.indexOf(mapper.get(a)), keys.indexOf(mapper.get(b)));
			}
		};
	}

	/**
	 * @return a comparator that orders values by the position of their key in the sequence
	 * @param noKeyMessage format of the error for a value without key (%s: the value)
	 * @param notFoundMessage format of the error for a key missing from the sequence (%1$s: the value, %2$s: the key)
	 */
	public static <V> Comparator<V> orderBySequence(Iterable<String> sequence, final Mapper<V, String> mapper,
			final String noKeyMessage, final String notFoundMessage) {
		final Map<String, Integer> positions = new HashMap<String, Integer>();
		for (String key : sequence) {
			if (!positions.containsKey(key)) {
				positions.put(key, positions.size());
			}
		}
		return new Comparator<V>() {
			public int compare(V a, V b) {
				return Integer.compare(position(a), position(b));
			}

			private int position(V value) {
				String key = mapper.get(value);
				if (key == null) {
					throw new IllegalArgumentException(String.format(noKeyMessage, value));
				}
				Integer position = positions.get(key);
				if (position == null) {
					throw new IllegalArgumentException(String.format(notFoundMessage, value, key));
				}
				return position;
			}
		};
	}
}
