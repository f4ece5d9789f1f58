package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.controller.ConfigurableDialog;
import com.calbetra.fk.api.localization.TranslationService;

import java.util.Map;

/**
 * A dialog controller that takes its model reference mapping from a configuration.
 */
public class ConfigurableDialogControllerImpl extends DialogControllerImpl implements ConfigurableDialog {

  private TranslationService configuration;

  @Override
  public void setConfiguration(TranslationService configuration) {
    this.configuration = configuration;
  }

  @Override
  protected Map<String, String> getMappingForControlledModelReferences() {
    // The mapping comes straight from the configuration, so setConfiguration must be called before
    // controlled references are collected.
    return configuration.getTranslations();
  }

}
