/*
 * A typed value held between a comparable minimum and maximum of type T.
 */
package com.calbetra.fk.api.data;

public interface Bounded<T extends Comparable<T>> extends Typed {

	T getMinimum();

	T getMaximum();

}
