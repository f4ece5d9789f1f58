package com.calbetra.message.alerts.jaxb;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.core.MetaModel;
import com.calbetra.model.xml.ModelDef;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The alerts of a tax version and the settings of its validation alerts, read from its alerts.xml.
 */
@XmlRootElement(name = "alerts")
public class AlertsConfig {

	@XmlElement(name = "validation")
	private ValidationConfig validation;
	@XmlElement(name = "alert")
	private List<AlertConfig> alerts = new ArrayList<AlertConfig>();

	/**
	 * @return the alert, its messages evaluated with the meta model's model, or null if there is
	 *         no alert with the id
	 */
	public AlertConfig getAlertConfig(MetaModel meta, String alertId) {
		for (AlertConfig alert : alerts) {
			if (alert.getId().equals(alertId)) {
				alert.setModel((ModelDef) meta.getModelDefinition());
				return alert;
			}
		}
		return null;
	}

	/** @return the settings of the validation alerts, or null */
	public ValidationConfig getValidationConfig() {
		return validation;
	}
}
