/**
 * The view configuration of dialogs and wizards: their buttons and the field selected first, bound
 * within the dialog configuration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.calbetra.dialogsview.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
