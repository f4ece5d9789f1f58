package com.calbetra.dialogs;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.core.MetaModel;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.dialogs.jaxb.DialogConfigNode;
import com.calbetra.execution.ExecutionLog;
import com.calbetra.forms.fieldlocations.match.DialogMatcher;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.ModelNode;

/**
 * Runs the rules of a dialog when it is shown and hidden in a group: a field of the dialog that is
 * disabled, or whose dialog is disabled, keeps no value. The values cleared, and the values that
 * change with them, are reported to the log when it is a change collector.
 */
public class DialogManager {

	private final DialogConfigNode config;
	private final MetaModel meta;

	public DialogManager(DialogConfigNode config, MetaModel meta) {
		this.config = config;
		this.meta = meta;
	}

	/**
	 * @param inputValid whether the dialog's input is valid; the rules run only then, so that the
	 *            values stay while the user corrects them
	 */
	public void show(DataModel data, DataPath path, String dialogId, boolean inputValid, ExecutionLog log) {
		if (inputValid) {
			clearDisabled(data, path, dialogId, log);
		}
	}

	/**
	 * @param clearDisabled whether the rules run
	 */
	public void hide(DataModel data, DataPath path, String dialogId, boolean clearDisabled, ExecutionLog log) {
		if (clearDisabled) {
			clearDisabled(data, path, dialogId, log);
		}
	}

	private void clearDisabled(DataModel data, DataPath path, String dialogId, ExecutionLog log) {
		ChangeCollector collector = log instanceof ChangeCollector ? (ChangeCollector) log : new ChangeCollector();
		boolean dialogEnabled = config.isEnabled(meta, dialogId, data, path);
		for (DataItemKey key : config.findFields(meta.getModelDefinition(), data, path, new DialogMatcher(dialogId), true, null)) {
			ModelNode node = meta.getModelDefinition().getNode(key.getId(), false);
			if (!(node instanceof ModelEntry)) {
				continue;
			}
			ModelEntry field = (ModelEntry) node;
			try {
				if ((!dialogEnabled || !field.isEnabled(data, key.getPath())) && data.getValue(key.getPath(), key.getId()) != null) {
					field.updateValue(data, key.getPath(), null, collector, ModelEntry.Origin.ACTION);
				}
			} catch (GroupException | ContextException | ConstraintsException e) {
				log.error("cannot clear " + key + " of dialog " + dialogId, e);
			}
		}
	}
}
