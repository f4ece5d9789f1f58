/*
 * A typed value whose minimum and maximum counts are boxed Integers.
 */
package com.calbetra.fk.api.data;

public interface Counted extends Typed {

	public Integer getMinCount();

	public Integer getMaxCount();

}
