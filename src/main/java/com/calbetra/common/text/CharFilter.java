package com.calbetra.common.text;

/**
 * Tells which characters a text may hold.
 */
public interface CharFilter {

	boolean accepts(char c);

	boolean accepts(String str);
}
