/**
 * The dialog configuration of a tax version, bound from its dialogs.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.dialogs.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
