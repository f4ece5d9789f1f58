/**
 * The dialogs menu of a tax version, bound from its menu.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.dialogsmenu.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
