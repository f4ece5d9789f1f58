package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.localization.TranslationService;

/**
 * A ConfigurableDialog is a dialog that takes a configuration.
 *
 */
public interface ConfigurableDialog extends DialogController {

    /**
     * The configuration is passed as a TranslationService.
     */
    public void setConfiguration(TranslationService configuration);
}
