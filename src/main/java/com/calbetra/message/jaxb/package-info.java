/**
 * Texts of the configuration bound from XML: a text key with the expressions of its parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.message.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
