package com.calbetra.imports;

/**
 * Whether an import, with its validation following, is running on the current thread.
 */
public final class ImportFlags {

	private static final ThreadLocal<Boolean> ACTIVE = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return Boolean.FALSE;
		}
	};

	private ImportFlags() {
	}

	public static boolean isActive() {
		return ACTIVE.get();
	}

	public static void setActive(boolean active) {
		ACTIVE.set(active);
	}
}
