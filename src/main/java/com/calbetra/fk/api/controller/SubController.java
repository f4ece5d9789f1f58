/*
 * Marker type for controllers placed in a parent Controller's sub-controller collection.
 */
package com.calbetra.fk.api.controller;

public interface SubController extends Controller {

}
