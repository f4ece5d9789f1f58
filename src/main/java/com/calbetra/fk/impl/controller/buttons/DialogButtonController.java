/*
 * Answers every button question for a dialog from the dialog's wizard view config. It also builds
 * and caches the dialog's extra buttons (model actions, info, attachment, note) and its button
 * layout. Nearly every method first checks isReadOnly, which here means ready: a model exists, its
 * core model provides view configs and a dialog id is set. getDialogConfig guards the cache. It
 * reloads the config whenever the dialog id or the model's raw value changes and then clears every
 * cached list, which is why methods call it before reading cached fields.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.util.Utils;
import com.calbetra.core.MetaModel;
import com.calbetra.core.DialogCoreModel;
import com.calbetra.core.ViewConfigProvider;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.dialogs.jaxb.DialogNode;
import com.calbetra.dialogsconfigurable.ConfigurableDialogType;
import com.calbetra.dialogsview.LayoutElement;
import com.calbetra.dialogsview.jaxb.ButtonGrouping;
import com.calbetra.dialogsview.jaxb.ButtonLayout;
import com.calbetra.dialogsview.jaxb.ButtonType;
import com.calbetra.dialogsview.jaxb.DialogWizardViewConfig;
import com.calbetra.dialogsview.jaxb.Gap;
import com.calbetra.dialogsview.jaxb.HorizontalPosition;
import com.calbetra.dialogsview.jaxb.ModelActionButton;
import com.calbetra.dialogsview.jaxb.ModelActionButtonPlaceholder;
import com.calbetra.fk.api.action.ActionHandler;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.dialog.ButtonCommand;
import com.calbetra.fk.api.dialog.DialogButtonType;
import com.calbetra.fk.api.dialog.DialogButtons;
import com.calbetra.fk.api.dialog.DialogDetails;
import com.calbetra.fk.api.dialog.DialogEntry;
import com.calbetra.fk.api.dialog.DialogItem;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardRules;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.controller.AbstractCancellableControllerImpl;
import com.calbetra.fk.impl.controller.flow.ActionButtonController;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.wizard.WizardController;
import com.calbetra.icons.StandardIcon;
import com.calbetra.importtransfer.jaxb.ImportTransferConfig;
import com.calbetra.model.ContextException;
import com.calbetra.notes.NoteConfig;
import com.calbetra.util.ToStringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

public class DialogButtonController extends AbstractButtonController implements ButtonProvider {
  /**
   * Shared sentinel meaning the config has no button layout. getButtons stores it so the layout is
   * not rebuilt, and returns null in its place.
   */
  protected final static ButtonLayoutModel EMPTY_LAYOUT = new ButtonLayoutModel();

  /**
   * The model raw value and dialog id that the cached state was built for. getDialogConfig
   * compares against them to decide whether to reset.
   */
  protected String modelId;
  protected String dialogId;
  protected DialogWizardViewConfig dialogConfig;

  protected List<ExecutionStep> modelActionButtons;
  protected List<DialogEntry> infoButtons;
  protected List<DialogDetails> noteButtons;
  protected ButtonLayoutModel buttonLayout;

  public DialogButtonController(AbstractCancellableControllerImpl controller) {
    super(controller);
  }

  //// DialogView interface

  @Override
  public boolean isEnabledFor(DialogButtonType button) {
    if (!isReadOnly()) {
      return false;
    }
    if (button == DialogButtonType.IMPORT_TRANSFER) {
      // Called for its side effect of refreshing importTransferDialogId before the checks below.
      getDialogConfig();
      return hasImportTransferDialogId() && isImportTransferAvailable();
    } else {
      // Every other button defers to the dialog config, evaluated against the current data model
      // and the default data context.
      return getDialogConfig().isEnabled(button.getButtonType(), getModelData(), getDefaultDataContext());
    }
  }

  @Override
  public boolean isVisibleFor(DialogButtonType button) {
    if (!isReadOnly()) {
      return false;
    }
    boolean visible;
    switch (button) {
      case IMPORT_TRANSFER:
        getDialogConfig();
        return hasImportTransferDialogId() && isImportedReferencesAvailable();
      case REVERSE:
        WizardRules wizard = getWizardController();
        // REVERSE is visible when the wizard's rules show it, or when the config maps it to a
        // command other than REVERSE. For example, REVERSE configured as OK yields OK, which
        // differs from the base REVERSE, so the button shows even without a wizard.
        visible = (wizard != null && wizard.isVisible(getModel())) || !super.getCommandFor(DialogButtonType.REVERSE).equals(getCommandFor(button));
        break;
      case PROCEED:
        WizardRules wizard2 = getWizardController();
        visible = (wizard2 != null && wizard2.isAvailable(getModel())) || !super.getCommandFor(DialogButtonType.PROCEED).equals(getCommandFor(button));
        break;
      default:
        visible = true;
        break;
    }
    // For every button except IMPORT_TRANSFER, the dialog config must also allow it for the
    // current data, context and wizard presence.
    return visible && getDialogConfig().isVisible(button.getButtonType(), getModelData(), getDefaultDataContext(), getWizardController() != null);
  }

  @Override
  public String getLabelFor(DialogButtonType button) {
    if (!isReadOnly() || button == DialogButtonType.IMPORT_TRANSFER) {
      return "";
    }
    String textKey = getDialogConfig().getTextKey(button.getButtonType(), getModelData(),
        getDefaultDataContext(), getWizardController() != null);
    MetaModel core = getModel().getCoreModel();
    try {
      return core.getStaticText(textKey, controller.getLocale());
    } catch (MissingResourceException e) {
      getLogger().error("#getText: error for key:{}", textKey, e);
      // A missing text is logged and returned as the key wrapped in exclamation marks instead of
      // throwing. For example, key btn.save gives !btn.save!.
      return "!" + textKey + "!";
    }
  }

  @Override
  public String getTooltip(DialogButtonType button) {
    if (!isReadOnly() || button == DialogButtonType.IMPORT_TRANSFER) {
      return null;
    }
    String tooltipKey = getDialogConfig().getTooltipTextKey(button.getButtonType(), getModelData(), getDefaultDataContext(), getWizardController() != null);
    // No configured tooltip key means no tooltip; a failed lookup below is handled as for labels.
    if (tooltipKey == null) {
      return null;
    }
    MetaModel core = getModel().getCoreModel();
    try {
      return core.getStaticText(tooltipKey, controller.getLocale());
    } catch (MissingResourceException e) {
      getLogger().error("#getTooltipText: error for key:{}", tooltipKey, e);
      return "!" + tooltipKey + "!";
    }
  }

  @Override
  public String getSubtitle(DialogButtonType button) {
    if (!isReadOnly() || button == DialogButtonType.IMPORT_TRANSFER) {
      return null;
    }
    return getDialogConfig().getIconKey(button.getButtonType(), getModelData(), getDefaultDataContext(), getWizardController() != null);
  }

  @Override
  public HorizontalPosition getPosition(DialogButtonType button) {
    if (!isReadOnly() || button == DialogButtonType.IMPORT_TRANSFER) {
      // RIGHT is the fallback when the controller is not ready, and for import transfer.
      return HorizontalPosition.RIGHT;
    }
    return getDialogConfig().getHorizontalTextPosition(button.getButtonType(), getModelData(), getDefaultDataContext(), getWizardController() != null);
  }

  @Override
  public DialogButtonType getDefaultButton() {
    if (!isReadOnly()) {
      return DialogButtonType.OK;
    }
    // Tries the configured default buttons in order and returns the first that is both enabled and
    // visible. If none qualifies, OK is used.
    for (ButtonType bt : getDialogConfig().getDefaultButtons(getWizardController() != null)) {
      DialogButtonType button = DialogButtonType.fromButtonType(bt);
      if (isEnabledFor(button) && isVisibleFor(button)) {
        return button;
      }
    }
    return DialogButtonType.OK;
  }

  @Override
  public ButtonCommand getCommandFor(DialogButtonType button) {
    if (!isReadOnly()) {
      return null;
    }
    // Resolves the configured command string, so the result can differ from the base class's fixed
    // mapping.
    return ButtonCommand.fromString(getCommand(button));
  }

  @Override
  public String getCommand(DialogButtonType button) {
    if (!isReadOnly() || button == DialogButtonType.IMPORT_TRANSFER) {
      return null;
    }
    return getDialogConfig().getCommand(button.getButtonType());
  }

  @Override
  public synchronized List<ExecutionStep> getIndexedItems() {
    // Refreshes the config first, so a changed dialog or model clears the previous list.
    getDialogConfig();
    if (!isReadOnly()) {
      // When not ready, returns the list from the last build, or null if none was built.
      return modelActionButtons;
    }
    List<ModelActionButton> btns = getDialogConfig().getModelActionButtons();
    // Unlike entries and details, this list is rebuilt on every ready call, so each call creates
    // new ActionButtonController instances.
    modelActionButtons = new ArrayList<ExecutionStep>(btns.size());
    ModelContext model = getModel();
    Messages messages = model.getMessages();
    DataPath defCtx = getDefaultDataContext();
    for (ModelActionButton btn : btns) {
      ActionHandler action = messages.findAction(btn.getId());
      if (action != null) {
        // Each action runs in the button's own context when one is configured, otherwise in the
        // default data context.
        modelActionButtons.add(new ActionButtonController(action, model, new DataContext(Utils.firstNonNull(btn.getContext(), defCtx)),
            controller.getLocaleProvider(), getCancellableController()));
      } else {
        // Buttons whose action is missing from the messages are logged and left out, so the list
        // can be shorter than the config.
        getLogger().error("action '{}' not found in meta model {}", btn, messages.getName());
      }
    }
    return modelActionButtons;
  }

  @Override
  public synchronized List<DialogEntry> getEntries() {
    getDialogConfig();
    // Built once and kept until getDialogConfig resets it.
    if (!isReadOnly() || infoButtons != null) {
      return infoButtons;
    }
    infoButtons = new ArrayList<DialogEntry>();
    Utils.addAll(infoButtons, createInfoButtons());
    DialogEntry attachment = createAttachmentButton();
    if (attachment != null) {
      Utils.append(infoButtons, attachment);
    }
    return infoButtons;
  }

  /**
   * Returns null, not an empty list, in three cases: the core model isn't a DialogCoreModel, the
   * dialog has no node, or the node lists no info dialogs.
   */
  protected List<? extends DialogEntry> createInfoButtons() {
    List<DialogEntry> buttons = null;
    MetaModel core = getModel().getCoreModel();
    if (core instanceof DialogCoreModel) {
      DialogNode node = ((DialogCoreModel) core).getDialogConfig().getDialogNode(getCancellableController().getDialogId());
      if (node == null) {
        return buttons;
      }
      List<String> infos = node.getInfoDialogIds();
      if (!Utils.isEmpty(infos)) {
        for (String infoId : infos) {
          DialogInfoButton infoBtn = new DialogInfoButton();
          // The id joins the info dialog id with the default context. The same info dialog in two
          // contexts therefore gives buttons that are not equal.
          infoBtn.setButtonId(infoId + getDefaultDataContext().toString());
          infoBtn.setDialogId(infoId);
          infoBtn.setDialogContext(new DataContext(getDefaultDataContext()));
          infoBtn.setIconId(StandardIcon.INFO_BUTTON.getId());
          buttons = Utils.append(buttons, infoBtn);
        }
      }
    }
    return buttons;
  }

  /**
   * Returns null when the core model isn't a DialogCoreModel or when no attachment dialog is
   * configured for this dialog.
   */
  protected DialogEntry createAttachmentButton() {
    DialogInfoButton attachmentBtn = null;
    MetaModel core = getModel().getCoreModel();
    if (core instanceof DialogCoreModel) {
      String dialogId = ((DialogCoreModel) core).getAttachmentDialogId(getCancellableController().getDialogId());
      if (dialogId == null) {
        return null;
      }
      attachmentBtn = new DialogInfoButton();
      // The attachment always uses the global context, both in its id and as its dialog context.
      attachmentBtn.setButtonId(dialogId + DataContext.GLOBAL.toString());
      attachmentBtn.setDialogId(dialogId);
      attachmentBtn.setDialogContext(DataContext.GLOBAL);
      attachmentBtn.setIconId(StandardIcon.ATTACHMENT_BUTTON.getId());
    }
    return attachmentBtn;
  }

  @Override
  public synchronized List<DialogDetails> getDetails() {
    getDialogConfig();
    // Cached like getEntries; the list holds at most one note button.
    if (!isReadOnly() || noteButtons != null) {
      return noteButtons;
    }

    noteButtons = new ArrayList<DialogDetails>();
    DialogDetails noteButton = createNoteButton();
    if (noteButton != null) {
      noteButtons.add(noteButton);
    }
    return noteButtons;
  }

  protected DialogDetails createNoteButton() {
    ConfigurableButton noteBtn = null;
    MetaModel core = getModel().getCoreModel();
    try {
      // The note is looked up for the current data, the default context and this dialog. A
      // ContextException is logged and gives no note button.
      NoteConfig note = core.getNote(getModel().getDataModel(), getDefaultDataContext(), getCancellableController().getDialogId());
      if (note != null) {
        noteBtn = new ConfigurableButton();
        // Unlike info buttons, the id and dialog context come from the note's own context, not the
        // default one.
        noteBtn.setButtonId(note.getId() + note.getContext().toString());
        noteBtn.setConfigurationId(ConfigurableDialogType.NOTE.getConfigurationId());
        // The note dialog receives the note's id under the parameter name noteConfigId.
        noteBtn.putConfigurationParameter("noteConfigId",note.getId());
        noteBtn.setDialogContext(new DataContext(note.getContext()));
        noteBtn.setIconId(ConfigurableDialogType.NOTE.getIconId());
      }
    } catch (ContextException e) {
      getLogger().error("#createNoteButton: error",e);
    }
    return noteBtn;
  }

  @Override
  public DialogButtons getButtons() {
    // Built once per dialog config; refreshing the config first lets resetCachedState clear it
    // when the dialog or model changed.
    getDialogConfig();
    // The built list holds note buttons first, then info buttons, then the layout sequence items
    // that resolve. The extras are added only when the layout has a sequence.
    if (isReadOnly() && buttonLayout == null) {
      ButtonLayout layout = getDialogConfig().getButtonLayout();
      if (layout == null) {
        buttonLayout = EMPTY_LAYOUT;
      } else {
        buttonLayout = new ButtonLayoutModel();
        List<LayoutElement> layoutItems = layout.getSequence();
        if (layoutItems != null) {
          List<DialogDetails> notes = getDetails();
          if (notes != null) {
            buttonLayout.addButtons(notes);
          }
          List<? extends DialogEntry> infos = getEntries();
          if (infos != null) {
            buttonLayout.addButtons(infos);
          }
          for (LayoutElement item : layoutItems) {
            DialogItem layoutButton = createLayoutButton(item);
            if (layoutButton != null) {
              buttonLayout.addButton(layoutButton);
            }
          }
        }
        // Groupings are built from the layout even when it has no sequence.
        buttonLayout.setWidthGroupings(createButtonGroups(layout.getWidthGroupings()));
        buttonLayout.setHeightGroupings(createButtonGroups(layout.getHeightGroupings()));
      }
    }
    // Callers never see the sentinel. They get null when no layout is configured, or when the
    // controller is not ready and no layout was built.
    return buttonLayout != EMPTY_LAYOUT ? buttonLayout : null;
  }

  /**
   * Maps one layout element to a dialog item. A gap becomes a ButtonGap with its width, a model
   * action placeholder becomes a ButtonIcon with its id and icon key, and a button type becomes
   * its DialogButtonType. Any other element is logged and gives null.
   */
  protected DialogItem createLayoutButton(LayoutElement button) {
    if (button instanceof Gap) {
      return new ButtonGap(((Gap) button).getWidth());
    } else if (button instanceof ModelActionButtonPlaceholder) {
      ButtonIcon placeholder = new ButtonIcon(((ModelActionButtonPlaceholder) button).getId());
      placeholder.setIconKey(((ModelActionButtonPlaceholder) button).getIconKey());
      return placeholder;
    } else if (button instanceof ButtonType) {
      return DialogButtonType.fromButtonType((ButtonType) button);
    } else {
      getLogger().error("error resolving button layout for dialog {}: {} is not a valid button placeholder type",
          getDialogConfig().getDialogId(), button.getClass().getName());
      return null;
    }
  }

  /**
   * A null grouping list gives null. Elements that don't resolve are dropped, but a group is kept
   * even if it ends up empty, so group positions match the config.
   */
  protected List<List<DialogItem>> createButtonGroups(List<ButtonGrouping> grouping) {
    if (grouping == null) {
      return null;
    }
    List<List<DialogItem>> groups = new ArrayList<List<DialogItem>>();
    for (ButtonGrouping g : grouping) {
      List<DialogItem> group = new ArrayList<DialogItem>();
      for (LayoutElement button : g.getButtons()) {
        DialogItem item = createLayoutButton(button);
        if (item != null) {
          group.add(item);
        }
      }
      groups.add(group);
    }
    return groups;
  }

  @Override
  public boolean isReadOnly() {
    ModelContext model = getModel();
    return model != null && model.getCoreModel() instanceof ViewConfigProvider && getCancellableController().getDialogId() != null;
  }

  protected void resetCachedState() {
    // Clears every cached value, including the import-transfer id, so all of them are rebuilt
    // against the new config.
    this.dialogConfig = null;
    this.dialogId = null;
    this.modelId = null;
    this.modelActionButtons = null;
    this.infoButtons = null;
    this.noteButtons = null;
    this.buttonLayout = null;
    importTransferDialogId = null;
  }

  protected DialogWizardViewConfig getDialogConfig() {
    if (!isReadOnly()) {
      getLogger().debug("{} is not ready", this);
      return null;
    }
    // A missing config, or a changed dialog id or model raw value, triggers a full reset and
    // reload.
    if (dialogConfig == null || Utils.differs(getCancellableController().getDialogId(), dialogId) ||
        Utils.differs(getModel().getRawValue(), modelId)) {
      resetCachedState();
      ModelContext model = getModel();
      modelId = model.getRawValue();
      MetaModel core = model.getCoreModel();
      WizardController wizardController = getWizardController();
      dialogId = getCancellableController().getDialogId();
      dialogConfig = core.getDialogWizardViewConfig(dialogId,
          wizardController!=null && wizardController instanceof Wizard ? ((Wizard) wizardController).getTitle() : null);
      try {
        // Any failure here is logged and leaves the import-transfer id null from the reset.
        // Examples are the main model not being a ModelContext or its core not being a
        // DialogCoreModel.
        ModelContext mainModel = (ModelContext) controller.getMainTransientModel();
        ImportTransferConfig config = ((DialogCoreModel) mainModel.getCoreModel()).getImportTransferConfig();
        importTransferDialogId = (config == null ? null : config.getImportTransferDialogIdForDialog(dialogId));
      } catch (Exception e) {
        getLogger().error("#updateAndGetDialogConfig: ", e);
      }
    }
    return dialogConfig;
  }

  @Override
  public String getTitle() {
    getDialogConfig();
    return importTransferDialogId;
  }

  @Override
  protected boolean isVerboseLocation() {
    return false;
  }

  protected ModelContext getModel() {
    return (ModelContext) controller.getPresentationTransientModel();
  }

  protected DataModel getModelData() {
    return getModel().getDataModel();
  }

  protected DataPath getDefaultDataContext() {
    // The cast throws ClassCastException if the controller's default context is not a DataContext.
    return ((DataContext) controller.getDefaultContext()).getData();
  }

  protected WizardController getWizardController() {
    return (WizardController) getCancellableController().getWizard();
  }

  protected AbstractCancellableControllerImpl getCancellableController() {
    return (AbstractCancellableControllerImpl) controller;
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this, "dialogId", dialogId, "defaultContext", getDefaultDataContext());
  }

  @Override
  protected FormContext getPresentationModel() {
    return getModel();
  }
}
