/**
 * The alerts of a tax version and the settings of its validation alerts, bound from its alerts.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.message.alerts.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
