package com.calbetra.reflect;

/**
 * Reads the call stack of the running thread.
 */
public final class Introspection {

	private Introspection() {
	}

	/**
	 * The name of a method on the current call stack. Depth 0 is the method that calls this one,
	 * depth 1 its caller, and so on. Frames of reflective calls are not counted.
	 *
	 * @return the method name, or null when the stack is not that deep
	 */
	public static String callerMethodName(int depth) {
		int left = depth + 1;
		for (StackTraceElement frame : new Throwable().getStackTrace()) {
			String type = frame.getClassName();
			if (type.startsWith("java.lang.reflect.") || type.startsWith("jdk.internal.reflect.")
					|| type.startsWith("java.lang.invoke.")) {
				continue;
			}
			if (left-- == 0) {
				return frame.getMethodName();
			}
		}
		return null;
	}
}
