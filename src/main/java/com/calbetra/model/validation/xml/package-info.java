/**
 * The validation rules of a tax version, bound from its validation.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.model.validation.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
