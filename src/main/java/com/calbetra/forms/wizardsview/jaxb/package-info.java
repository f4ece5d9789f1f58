/**
 * How the wizards of a tax version are shown, bound from its wizards.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.forms.wizardsview.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
