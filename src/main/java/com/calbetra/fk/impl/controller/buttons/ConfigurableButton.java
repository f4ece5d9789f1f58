/*
 * Button that opens a configurable dialog. Its configuration id serves as its title, and a string
 * map carries the parameters for that dialog. Identity, context and icon come from BaseButton, so
 * equality still depends only on the button id.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.util.Utils;

import com.calbetra.fk.api.dialog.DialogDetails;
import com.calbetra.util.ToStringHelper;

import java.util.Collections;
import java.util.Map;

public class ConfigurableButton extends BaseButton implements DialogDetails {

  private String configurationId;
  /**
   * Null until a map is set or the first parameter is put.
   */
  private Map<String, String> configurationParameters;

  @Override
  public String getTitle() {
    return configurationId;
  }

  public void setConfigurationId(String configurationId) {
    this.configurationId = configurationId;
  }

  @Override
  public Map<String, String> getValues() {
    // Callers get a read-only view, so changes go through the setter or putConfigurationParameter.
    // With no parameter set or put, the view is empty.
    return configurationParameters == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(configurationParameters);
  }

  public void setConfigurationParameters(Map<String, String> configurationParameters) {
    this.configurationParameters = configurationParameters;
  }

  /**
   * The map returned by Utils.put becomes the field, so the first put starts from a null map.
   */
  public void putConfigurationParameter(String key, String value) {
    configurationParameters = Utils.put(configurationParameters,key,value);
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this,
        "buttonId", getLabel(),
        "configurationId", configurationId,
        "configurationParameters",configurationParameters,
        "dialogContext", getContext(),
        "iconId", getIcon()
    );
  }

}
