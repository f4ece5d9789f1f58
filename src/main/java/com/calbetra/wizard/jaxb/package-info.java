/**
 * The wizards of a tax version, bound from its wizards.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.wizard.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
