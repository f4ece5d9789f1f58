/*
 * Maps each supported controller interface to an implementation class and creates instances
 * reflectively through the no-argument constructor.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.logging.Loggable;
import com.calbetra.fk.api.controller.ConfigurableDialog;
import com.calbetra.fk.api.controller.Controller;
import com.calbetra.fk.api.controller.ControllerFactory;
import com.calbetra.fk.api.controller.DialogController;
import com.calbetra.fk.api.controller.FormPageController;
import com.calbetra.fk.api.controller.PanelController;
import com.calbetra.fk.api.controller.ReferenceImportDialog;
import com.calbetra.fk.api.controller.ResumableWizardController;
import com.calbetra.fk.api.controller.TaxStatementDialog;
import com.calbetra.fk.api.controller.WizardDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>A</b> class that implements ControllerFactory.
 */
public class ControllerFactoryImpl implements ControllerFactory, Loggable {

  /**
   * An anonymous HashMap subclass filled by an instance initializer. The lookup uses the exact
   * interface class as the key, so a subtype or an implementation class finds no entry.
   */
  private Map<Class, Class> controllerClasses = new HashMap<Class, Class>() {

    private static final long serialVersionUID = -3944544649919641628L;

    {
      put(FormPageController.class, FormControllerImpl.class);
      put(DialogController.class, DialogControllerImpl.class);
      put(ResumableWizardController.class, WizardControllerImpl.class);
      put(WizardDialog.class, ProblemWizardControllerImpl.class);
      put(ReferenceImportDialog.class, ImportTransferDialogControllerImpl.class);
      put(ConfigurableDialog.class, ConfigurableDialogControllerImpl.class);
      put(PanelController.class, PanelControllerImpl.class);
      put(TaxStatementDialog.class, TaxStatementDialogControllerImpl.class);
    }
  };

  /**
   * Example: createController(WizardDialog.class) returns a new ProblemWizardControllerImpl. An
   * unmapped class raises IllegalArgumentException, which the catch does not cover. An
   * instantiation or access failure is logged and gives null. The cast to T is unchecked.
   */
  @Override
  public <T extends Controller> T createController(Class<T> clazz) throws IllegalArgumentException {
    try {
      Class implClass = controllerClasses.get(clazz);
      if (implClass != null) {
        return (T) implClass.newInstance();
      } else {
        throw new IllegalArgumentException("Class " + clazz + " is not supported");
      }
    } catch (InstantiationException | IllegalAccessException e) {
      getLogger().error("error instantiating class {}", clazz, e);
    }
    return null;
  }
}
