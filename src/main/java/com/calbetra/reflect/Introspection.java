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
		return StackWalker.getInstance().walk(frames -> frames
				.skip(depth + 1L)
				.findFirst()
				.map(StackWalker.StackFrame::getMethodName)
				.orElse(null));
	}
}
