/**
 * The forms of a tax version, bound from its forms.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.forms.forms.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
