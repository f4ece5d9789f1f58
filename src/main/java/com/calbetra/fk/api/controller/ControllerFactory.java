package com.calbetra.fk.api.controller;

/**
 * A generator of specialized controllers.
 *
 */
public interface ControllerFactory {

    /**
     * Creates a controller of the given type.
     * @param cls The Controller class looked for.
     * @param <T> Type of the returned controller.
     * @return Controller implementing the given class.
     * @throws java.lang.IllegalArgumentException
     * @see DialogController
     * @see ResumableWizardController
     * @see WizardController
     * @see ConfigurableDialog
     * @see ReferenceImportDialog
     * @see TaxStatementDialog
     */
    public  <T extends Controller> T createController(Class<T> cls) throws IllegalArgumentException;

}
