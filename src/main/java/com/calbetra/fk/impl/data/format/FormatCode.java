/*
 * Codes that a CodedFormat can carry; NONE is its default.
 */
package com.calbetra.fk.impl.data.format;

public enum FormatCode {
    NONE, AHVN11, AHVN13, IBAN,
    ISIN,
    NSIN,
    ISIN_OR_NSIN,
    PID,
    NEST_PID,
    UID,
    UID_LONG,

    LETTERS_ONLY, DIGITS_ONLY
}
