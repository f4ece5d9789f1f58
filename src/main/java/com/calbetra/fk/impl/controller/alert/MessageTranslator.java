/*
 * Supplies the localized text for one validation problem to the alert builders.
 */
package com.calbetra.fk.impl.controller.alert;

import com.calbetra.fk.api.validation.ValidationProblem;

import java.util.Locale;

public interface MessageTranslator
{
    String translate(ValidationProblem p, Locale locale);
}
