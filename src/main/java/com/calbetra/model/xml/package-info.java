/**
 * The model definition of a tax version, bound from its model.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.model.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
