package com.calbetra.dialogs.jaxb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.calbetra.actions.DialogAction;
import com.calbetra.core.MetaModel;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.dialogs.DialogManager;
import com.calbetra.dialogsconfigurable.Dialog;
import com.calbetra.dialogsview.jaxb.DialogWizardViewConfig;
import com.calbetra.forms.fieldlocations.FieldLocationType;
import com.calbetra.forms.fieldlocations.LocationKind;
import com.calbetra.forms.fieldlocations.ReferenceKind;
import com.calbetra.forms.fieldlocations.location.FieldLocation;
import com.calbetra.forms.fieldlocations.match.DialogMatcher;
import com.calbetra.model.ListModel;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.ModelNode;
import com.calbetra.model.xml.ModelDef;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * The dialog configuration of a tax version, read from its dialogs.xml: the dialogs in their
 * sequence, the configurable dialogs, the alerts that confirm a restore, and what happens when a
 * dialog is opened a second time. A dialog's title and tooltip are the texts
 * "dialog.&lt;id&gt;.title" and "dialog.&lt;id&gt;.tooltip".
 */
@XmlRootElement(name = "dialogs")
public class DialogConfigNode {

	private static final Logger LOG = LoggerFactory.getLogger(DialogConfigNode.class);

	/** The alert that confirms the restore of the data of a dialog or named panel. */
	public static class RestoreConfirmation {
		@XmlAttribute(required = true)
		private DialogLocationType type;
		/** The dialog id or the panel id. */
		@XmlAttribute(required = true)
		private String path;
		@XmlAttribute(name = "alert", required = true)
		private String alertId;
	}

	@XmlElement(name = "dialog")
	private List<DialogNode> dialogs = new ArrayList<DialogNode>();
	@XmlElement(name = "configurable")
	private List<Dialog> configurableDialogs = new ArrayList<Dialog>();
	@XmlElement(name = "restoreConfirmation")
	private List<RestoreConfirmation> restoreConfirmations = new ArrayList<RestoreConfirmation>();
	@XmlElement(name = "cycleStrategy")
	private DialogCycleStrategy dialogCycleStrategy;

	@XmlTransient
	private DialogManager dialogManager;

	private static ModelDef model(MetaModel meta) {
		return (ModelDef) meta.getModelDefinition();
	}

	/** @return the dialog, or null */
	public DialogNode getDialogNode(String dialogId) {
		for (DialogNode d : dialogs) {
			if (d.getId().equals(dialogId)) {
				return d;
			}
		}
		return null;
	}

	/** @return the alert that confirms the restore of the dialog or panel, or null */
	public String getRestoreConfirmationAlertId(DialogLocationType type, String path) {
		for (RestoreConfirmation r : restoreConfirmations) {
			if (r.type == type && r.path.equals(path)) {
				return r.alertId;
			}
		}
		return null;
	}

	/** @return what happens when a dialog is opened a second time, or null for nothing special */
	public DialogCycleStrategy getDialogCycleStrategy() {
		return dialogCycleStrategy;
	}

	public synchronized DialogManager getDialogManager(MetaModel meta) {
		if (dialogManager == null) {
			dialogManager = new DialogManager(this, meta);
		}
		return dialogManager;
	}

	/** @return the ids of the dialogs in their sequence */
	public Iterable<String> getDialogSequence() {
		List<String> ids = new ArrayList<String>();
		for (DialogNode d : dialogs) {
			ids.add(d.getId());
		}
		return ids;
	}

	/**
	 * @param data the document, or null for the text without its parameters
	 * @param path the dialog's group, or null for the text without its parameters
	 */
	public String getDialogTitle(MetaModel meta, String dialogId, Locale locale, DataModel data, DataPath path) {
		return text(meta, "dialog." + dialogId + ".title", locale, data, path);
	}

	/** @return the tooltip, or null for a dialog without one */
	public String getDialogTooltip(MetaModel meta, String dialogId, Locale locale, DataModel data, DataPath path) {
		String key = "dialog." + dialogId + ".tooltip";
		return meta.formatText(locale, key, true) == null ? null : text(meta, key, locale, data, path);
	}

	private static String text(MetaModel meta, String key, Locale locale, DataModel data, DataPath path) {
		return data == null || path == null ? meta.getStaticText(key, locale) : meta.getDynamicText(key, locale, data, path);
	}

	/**
	 * @param wizardId the wizard the dialog is a state of, or null
	 * @return the dialog's view in the wizard, else its own view, else a view with the defaults
	 */
	public DialogWizardViewConfig getDialogWizardViewConfig(MetaModel meta, String dialogId, String wizardId) {
		DialogNode dialog = getDialogNode(dialogId);
		DialogWizardViewConfig view = dialog == null ? null : dialog.getView(wizardId);
		if (view == null) {
			view = new DialogWizardViewConfig();
		}
		view.link(dialogId, dialog == null ? Collections.<String>emptyList() : dialog.getEntityIds(), model(meta));
		return view;
	}

	/**
	 * @param name the configuration id of the dialog's type
	 * @param params values of the dialog's parameters, or null
	 * @return the configurable dialog, or null if there is none or its dialog is disabled in the group
	 */
	public Dialog getDialog(ModelDefinition model, DataModel data, DataPath path, String name, Map<String, String> params) {
		for (Dialog d : configurableDialogs) {
			if (d.getType().getConfigurationId().equals(name)) {
				DialogNode dialog = getDialogNode(d.getId());
				if (dialog != null && !((ModelDef) model).holds(dialog.getEnabled(), true, data, path)) {
					return null;
				}
				return d.with(params, (ModelDef) model);
			}
		}
		return null;
	}

	/** @return the id of the first dialog in the sequence that edits the field or table, or null */
	public String getEntityDialogId(String entityId) {
		for (DialogNode d : dialogs) {
			if (d.getEntityIds().contains(entityId)) {
				return d.getId();
			}
		}
		return null;
	}

	/**
	 * @return the tables that hold the field or table and lie within its dialog's group: the
	 *         entity's group without their rows is the dialog's group
	 */
	public List<String> getEntityTableIds(MetaModel meta, String entityId) {
		List<String> result = new ArrayList<String>();
		DialogNode dialog = getDialogNode(getEntityDialogId(entityId));
		if (dialog != null) {
			result.addAll(tables(meta.getModelDefinition().getNode(entityId, false)));
			result.removeAll(dialogTables(meta.getModelDefinition(), dialog));
		}
		return result;
	}

	/** @return whether the dialog can be opened in the group */
	public boolean isEnabled(MetaModel meta, String dialogId, DataModel data, DataPath path) {
		DialogNode dialog = getDialogNode(dialogId);
		return dialog != null && model(meta).holds(dialog.getEnabled(), true, data, path);
	}

	/** @return whether the dialog's data cannot be changed in the group */
	public boolean isLocked(MetaModel meta, String dialogId, DataModel data, DataPath path) {
		DialogNode dialog = getDialogNode(dialogId);
		return dialog != null && model(meta).holds(dialog.getLocked(), false, data, path);
	}

	/** @return whether the dialog edits the field or table and can be shown for the group */
	public boolean matchesDialog(MetaModel meta, String entityId, String dialogId, DataModel data, DataPath path) {
		DialogNode dialog = getDialogNode(dialogId);
		if (dialog == null || !dialog.getEntityIds().contains(entityId) || !data.contains(path)) {
			return false;
		}
		for (String table : dialogTables(meta.getModelDefinition(), dialog)) {
			if (!path.matches(table)) {
				return false;
			}
		}
		return true;
	}

	public String getOnLoadAction(String dialogId) {
		DialogNode dialog = getDialogNode(dialogId);
		return dialog == null ? null : dialog.getOnLoadAction();
	}

	public String getPreValidationAction(String dialogId) {
		DialogNode dialog = getDialogNode(dialogId);
		return dialog == null ? null : dialog.getPreValidationAction();
	}

	public String getPreCancelAction(String dialogId) {
		DialogNode dialog = getDialogNode(dialogId);
		return dialog == null ? null : dialog.getPreCancelAction();
	}

	public String getPreSaveAction(String dialogId, DialogAction action) {
		DialogNode dialog = getDialogNode(dialogId);
		return dialog == null ? null : dialog.getPreSaveAction(action);
	}

	public String getPostCloseAction(String dialogId, DialogAction action) {
		DialogNode dialog = getDialogNode(dialogId);
		return dialog == null ? null : dialog.getPostCloseAction(action);
	}

	public String getAttachmentDialogId(String dialogId) {
		DialogNode dialog = getDialogNode(dialogId);
		return dialog == null ? null : dialog.getAttachmentDialogId();
	}

	/**
	 * @param path the group the dialogs are shown in
	 * @param includeHidden whether fields that are not visible are included
	 * @param restrictTo the ids of the fields and tables to look for, or null for all
	 * @return the fields and tables that the matching dialogs edit in the group, in the order of
	 *         the dialogs and of their entities; an entity within a table of the group is given for
	 *         each row
	 */
	public Collection<DataItemKey> findFields(ModelDefinition model, DataModel data, DataPath path, DialogMatcher matcher,
			boolean includeHidden, Set<String> restrictTo) {
		Set<DataItemKey> result = new LinkedHashSet<DataItemKey>();
		for (DialogNode d : dialogs) {
			if (matcher.matches(d.getId())) {
				result.addAll(fields(model, data, path, d, null, includeHidden, restrictTo));
			}
		}
		return result;
	}

	/**
	 * The location text of a field or table: the title of the dialog in which it is edited, in
	 * the dialog's group, with the field's label after it when a tag is appended. A dialog edits a
	 * field's rules and shows its imported value at the same place, so both references give it.
	 * @return the text, or null for an entity that no dialog edits
	 */
	public String getLocationText(MetaModel meta, DataModel data, DataPath path, String id, LocationKind kind,
			boolean appendTag, ReferenceKind reference, Locale locale) {
		String dialogId = getEntityDialogId(id);
		if (dialogId == null) {
			return null;
		}
		DataPath group = path;
		for (String table : getEntityTableIds(meta, id)) {
			group = group.without(table);
		}
		String text = getDialogTitle(meta, dialogId, locale, data, group);
		if (appendTag) {
			ModelNode node = meta.getModelDefinition().getNode(id, false);
			String label;
			try {
				label = node.getLabelText(meta, data, path, locale);
			} catch (GroupException e) {
				label = meta.getFallbackLabelText(node, data, path, locale);
			}
			text = meta.formatText(locale, "location.withTag", false, text, label);
		}
		return text;
	}

	/**
	 * The values that a controller at a location edits: the entities of the dialog, or of the
	 * named panel, configured under the location's path, together with those of the locations of
	 * its sub-controllers in their groups. A form page is configured with the forms, not here, and
	 * gives none. A dialog edits a field's rules and shows its imported value at the same place, so
	 * both kinds give the same values.
	 * @param subLocations the locations of the sub-controllers, each with its group
	 * @param mapping the names that entity ids of the configuration stand for, or null
	 */
	public Collection<DataItemKey> collectControlledReferences(ModelDefinition model, DataModel data, DataPath path,
			FieldLocation location, Map<?, ?> subLocations, Map<String, String> mapping, boolean includeHidden,
			ReferenceKind kind) {
		Set<DataItemKey> result = new LinkedHashSet<DataItemKey>();
		result.addAll(references(model, data, path, location, mapping, includeHidden));
		if (subLocations != null) {
			for (Map.Entry<?, ?> e : subLocations.entrySet()) {
				result.addAll(references(model, data, (DataPath) e.getValue(), (FieldLocation) e.getKey(), mapping, includeHidden));
			}
		}
		return result;
	}

	private List<DataItemKey> references(ModelDefinition model, DataModel data, DataPath path, FieldLocation location,
			Map<String, String> mapping, boolean includeHidden) {
		if (location == null || location.getType() == FieldLocationType.FORM_PAGE) {
			return Collections.emptyList();
		}
		DialogNode dialog = getDialogNode(location.getPath());
		return dialog == null ? Collections.<DataItemKey>emptyList() : fields(model, data, path, dialog, mapping, includeHidden, null);
	}

	/** @return the entities of the dialog in the group, each id translated by the mapping */
	private List<DataItemKey> fields(ModelDefinition model, DataModel data, DataPath path, DialogNode dialog,
			Map<String, String> mapping, boolean includeHidden, Set<String> restrictTo) {
		List<DataItemKey> result = new ArrayList<DataItemKey>();
		for (String configured : dialog.getEntityIds()) {
			String id = mapping != null && mapping.containsKey(configured) ? mapping.get(configured) : configured;
			ModelNode node = model.getNode(id, true);
			if (node == null || (restrictTo != null && !restrictTo.contains(id))) {
				continue;
			}
			try {
				for (DataPath group : ((ModelDef) model).groups(data, path, node)) {
					if (includeHidden || isVisible(node, data, group)) {
						result.add(new DataItemKey(group, id));
					}
				}
			} catch (GroupException e) {
				LOG.error("no group {} for {} of dialog {}", path, id, dialog.getId(), e);
			}
		}
		return result;
	}

	private static boolean isVisible(ModelNode node, DataModel data, DataPath group) throws GroupException {
		if (node instanceof ModelEntry) {
			return ((ModelEntry) node).isVisible(data, group);
		}
		return !(node instanceof ListModel) || ((ListModel) node).isVisible(data, group);
	}

	/** @return the ids of the tables that hold the element, outermost first */
	private static List<String> tables(ModelNode node) {
		List<String> ids = new ArrayList<String>();
		for (ModelNode t = node.getParent(); t != null; t = t.getParent()) {
			ids.add(0, t.getId());
		}
		return ids;
	}

	/** @return the tables of the dialog's group: its context table and the tables that hold it */
	private static List<String> dialogTables(ModelDefinition model, DialogNode dialog) {
		List<String> ids = new ArrayList<String>();
		if (dialog.getContext() != null) {
			ids.addAll(tables(model.getNode(dialog.getContext(), false)));
			ids.add(dialog.getContext());
		}
		return ids;
	}
}
