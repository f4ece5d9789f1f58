package com.calbetra.fk.impl.alert;

import com.calbetra.fk.api.alert.AlertView;

/**
 * An extension of the {@link AlertView}.
 */
public interface AlertHolder extends AlertView {

}
