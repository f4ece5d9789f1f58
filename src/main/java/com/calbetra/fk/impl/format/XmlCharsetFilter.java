/*
 * Limits text to characters allowed by the XML Char production, optionally also requiring that a
 * configured encoder can encode them. Strings are checked one character at a time, and a null
 * string is accepted. The no-argument constructor leaves the encoder null, so only the XML range
 * test applies.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.util.ToStringHelper;

import java.nio.charset.CharsetEncoder;

public class XmlCharsetFilter extends CharsetEncoderFilter {

    public XmlCharsetFilter(String charsetAlias) {
        super(charsetAlias);
    }

    public XmlCharsetFilter(CharsetEncoder encoder) {
        super(encoder);
    }

    public XmlCharsetFilter() {
        // The cast selects the CharsetEncoder constructor, since a bare null would match both
        // constructors.
        super((CharsetEncoder) null);
    }

    // Character Range
    // [2]    Char    ::=    	#x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]	/* any Unicode character, excluding the surrogate blocks, FFFE, and FFFF. */
    @Override
    public boolean isValidChar(char ch) {
        // Surrogate code units 0xD800-0xDFFF fall outside the accepted ranges, so characters
        // stored as surrogate pairs are rejected. Testing getEncoder first skips the superclass
        // call when no encoder is set, which would otherwise log an error.
        return (ch == 0x9 ||
                ch == 0xA ||
                ch == 0xD ||
                (ch >= 0x20   & ch <= 0xD7FF ) ||
                (ch >= 0xE000 & ch <= 0xFFFD ) ||
                (ch >= 0x10000& ch <= 0x10FFFF )) &&
                (getEncoder() == null || super.isValidChar(ch));
    }

    @Override
    public boolean isValidString(String str) {
        // Null and empty strings both pass.
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if(!isValidChar(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // The description leaves out the encoder.
        return ToStringHelper.describe(this);
    }



}
