package com.calbetra.securities.onlinedb;

/**
 * Access to the online securities database, handed in by the application.
 */
public interface ICTaxDelegate {
}
