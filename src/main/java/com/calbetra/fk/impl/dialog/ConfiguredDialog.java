/*
 * Builds a dialog descriptor from a configured Dialog by copying its id, context name, title and
 * tooltip, and keeps the dialog's parameters as the key-to-text table that getTranslations exposes
 * read-only and translate looks up.
 */
package com.calbetra.fk.impl.dialog;

import com.calbetra.dialogsconfigurable.Dialog;
import com.calbetra.fk.api.localization.TranslationService;
import com.calbetra.fk.impl.model.AbstractAlertModel;
import com.calbetra.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements a basic dialog which derives its data from the dialog
 * configuration.
 */
public class ConfiguredDialog extends DialogDescriptor implements
		TranslationService {

	private Map<String, String> parameters;

	public ConfiguredDialog(AbstractAlertModel model, Dialog dialog) {
		setContext(model);
		setDialogId(dialog.getId());
		setContextName(dialog.getContextName());
		setTitleMessage(dialog.getTitle());
		setTooltipMessage(dialog.getTooltip());
		// A null parameter map is replaced by an empty one, so getTranslations and translate never
		// work on null.
		parameters = dialog.getParameters();
		if (parameters == null)
			parameters = new HashMap<String, String>();
	}

	@Override
	public Map<String, String> getTranslations() {
		return Collections.unmodifiableMap(parameters);
	}

	@Override
	public String translate(String key) {
		// The key itself is the default value, so a key with no parameter entry comes back as
		// given.
		return Utils.defaultIfNull(Utils.getValue(parameters, key), key);
	}

}
