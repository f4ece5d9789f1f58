package com.calbetra.util;

/**
 * Maps a value to another, such as an object to its sort key.
 */
public interface Mapper<F, T> {

	T get(F from);
}
