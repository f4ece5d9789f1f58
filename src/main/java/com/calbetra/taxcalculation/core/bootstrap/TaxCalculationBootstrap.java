package com.calbetra.taxcalculation.core.bootstrap;

/**
 * STAND-IN: the tax-calculation engine is not part of this library and is not rebuilt here. Its
 * one caller, the kernel's initialization, starts it with {@link #initialize()}, which has
 * nothing to start in this stand-in.
 */
public final class TaxCalculationBootstrap {

	private TaxCalculationBootstrap() {
	}

	/** Starts the tax-calculation engine: nothing to do in this stand-in. */
	public static void initialize() {
		// the engine is not part of this library
	}
}
