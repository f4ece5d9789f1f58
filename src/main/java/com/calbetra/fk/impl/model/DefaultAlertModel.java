/*
 * Gives abstract fallback bodies to part of FormContext, so a subclass overrides only what it
 * supports. Each shown method returns null or false, meaning no root or child context, no resolved
 * context, no alert, no dialog and no labels. Members not shown here stay abstract for subclasses.
 */
package com.calbetra.fk.impl.model;

import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.localization.TranslationService;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.caption.Captioned;
import com.calbetra.fk.api.validation.ValidationException;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Default implementation of {@link FormContext} that returns null or false
 * from every member.
 */
public abstract class DefaultAlertModel implements FormContext
{
  private static final long serialVersionUID = 7757497686029712421L;

  @Override
  public Context getRoot()
  {
    return null;
  }

  @Override
  public Context getChild(String content)
  {
    return null;
  }

  @Override
  public Context resolve(Context context, String operation) throws InvalidContextException
  {
    return null;
  }

  /**
   * Returning false makes every context count as unbound until a subclass checks its data.
   */
  @Override
  public boolean isBound(Context context)
  {
    return false;
  }

  /**
   * MissingResourceException is declared, but this body never throws it.
   */
  @Override
  public AlertView buildAlert(String alertId, Locale locale) throws MissingResourceException
  {
    return null;
  }

  @Override
  public AlertView buildAlert(ValidationException exception, Locale locale)
  {
    return null;
  }

  @Override
  public AlertView buildAlert(Input input, Object value, String format, Locale locale)
  {
    return null;
  }

  /**
   * Null stands for "no dialog defined", the same result AbstractAlertModel gives when it finds no
   * dialog config.
   */
  @Override
  public TranslationService resolveAll(String name, Context context, Map<String, String> params)
  {
    return null;
  }

  @Override
  public List<Captioned> getLabels(Locale locale)
  {
    return null;
  }

}
