package com.calbetra.util;

/**
 * Creates objects from class names.
 */
public final class ReflectionUtils {

	private ReflectionUtils() {
	}

	/** @return a new instance of the named class, made with its public no-argument constructor */
	public static Object newInstance(String className) throws ReflectiveOperationException {
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}
}
