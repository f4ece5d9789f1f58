package com.calbetra.wizard.jaxb;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.forms.wizardsview.jaxb.WizardViewConfig;
import com.calbetra.model.xml.ModelDef;
import com.calbetra.wizard.WizardDefinition;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The wizards of a tax version, read from its wizards.xml, with the wizard methods of its meta
 * model.
 */
@XmlRootElement(name = "wizards")
public class WizardsConfig {

	@XmlElement(name = "wizard")
	private List<WizardDefinition> wizards = new ArrayList<WizardDefinition>();

	private WizardDefinition find(String wizardId) {
		for (WizardDefinition w : wizards) {
			if (w.getId().equals(wizardId)) {
				return w;
			}
		}
		return null;
	}

	/** @return the wizard, working with the meta model's model, or null */
	public WizardDefinition getWizard(MetaModel meta, String wizardId) {
		WizardDefinition wizard = find(wizardId);
		if (wizard != null) {
			wizard.setModel((ModelDef) meta.getModelDefinition());
		}
		return wizard;
	}

	/**
	 * @return the title of the wizard, with the parameters of its text taken from the wizard's group
	 * @throws MissingResourceException if there is no such wizard
	 */
	public String getWizardTitle(MetaModel meta, Locale locale, DataModel data, DataPath path, String wizardId) {
		WizardDefinition wizard = find(wizardId);
		if (wizard == null) {
			throw new MissingResourceException("no wizard " + wizardId, WizardsConfig.class.getName(), wizardId);
		}
		return meta.getDynamicText(wizard.getTitle(), locale, data, path);
	}

	/**
	 * The title of a wizard state: the text of the title key with the text of the parameter key,
	 * its parameters taken from the document when there is one, as {0} and the text of the
	 * qualifier key as {1}.
	 * @param paramId a text key, or null
	 * @param qualifierId a text key, or null
	 * @param data the document, or null
	 * @param path the group, or null
	 */
	public String getWizardStateTitle(MetaModel meta, Locale locale, String titleId, String paramId, String qualifierId,
			DataModel data, DataPath path) {
		String param = null;
		if (paramId != null) {
			param = data == null || path == null ? meta.getStaticText(paramId, locale) : meta.getDynamicText(paramId, locale, data, path);
		}
		String qualifier = qualifierId == null ? null : meta.getStaticText(qualifierId, locale);
		return meta.formatText(locale, titleId, false, param, qualifier);
	}

	/** @return the view configuration of the wizard, or null */
	public WizardViewConfig getWizardViewConfig(String wizardId) {
		WizardDefinition wizard = find(wizardId);
		return wizard == null ? null : wizard.getView();
	}
}
