/*
 * Validates characters and strings by asking a java.nio CharsetEncoder whether it can encode them.
 * The filter is built either from a charset alias or from a ready encoder. With a null encoder,
 * both checks log an error and accept the input.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.filter.CharacterValidator;
import com.calbetra.logging.Loggable;
import com.calbetra.util.ToStringHelper;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class CharsetEncoderFilter implements CharacterValidator, Loggable {

    private CharsetEncoder encoder;

    public CharsetEncoderFilter(String charsetAlias) {
        super();
        // Charset.forName throws for an illegal or unsupported alias.
        Charset charset = Charset.forName(charsetAlias);
        if (charset == null) {
            throw new IllegalArgumentException("No charset found for alias '" + charsetAlias +
                    "'. For available charsets please check Charset.availableCharsets()");
        }
        // Decode-only charsets cannot produce an encoder, so they are refused here.
        if (!charset.canEncode()) {
            throw new IllegalArgumentException("Charset " + charset + " corresponding to alias '" + charsetAlias +
                    "' does not support encoding => will not be able to use it to check for input validity");
        }
        this.encoder = charset.newEncoder();
    }

    /**
     * The encoder may be null, in which case every check passes; XmlCharsetFilter's no-argument
     * constructor relies on this.
     */
    public CharsetEncoderFilter(CharsetEncoder encoder) {
        super();
        this.encoder = encoder;
    }

    @Override
    public boolean isValidString(String inputString) {
        if (encoder == null) {
            getLogger().error("encoder is null => cannot check input validity");
            // if not filter is defined => return true
            return true;
        } else {
            return encoder.canEncode(inputString);
        }
    }

    @Override
    public boolean isValidChar(char ch) {
        if (encoder == null) {
            getLogger().error("encoder is null => cannot check input validity");
            // if not filter is defined => return true
            return true;
        } else {
            // CharsetEncoder.canEncode(char) returns false for a lone surrogate char.
            return encoder.canEncode(ch);
        }
    }

    public CharsetEncoder getEncoder() {
        return encoder;
    }

    @Override
    public String toString() {
        // Shows the charset display name, or null when there is no encoder.
        return ToStringHelper.describe(this, "encoder", encoder == null ? null : encoder.charset().displayName());
    }

}
