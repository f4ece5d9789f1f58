package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.stream.StreamHandle;

/**
 * A controller representing subpanels inside of a WebPage.
 *
 */
public interface PanelController extends SubController {

    /**
     * The panel's identity.
     */
    public void setPanelId(String panelId);

    public String getPanelId();

    /**
     * Declared again here because PanelController extends SubController, not
     * ModalDialogController.
     */
    public void setPersistenceResource(StreamHandle resource);

	/**
	 * Restores the panel.
	 *
	 * @return A {@link ControllerResponse}.
	 *
	 */
	public ControllerResponse processRestore();



}
