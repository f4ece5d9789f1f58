package com.calbetra.wizard;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;

/**
 * A state of a wizard: the dialog shown in it and what the document says about it. The path is
 * the wizard's context.
 */
public interface WizardState {

	String getId();

	/** @return the dialog shown in the state */
	String getDialogId();

	/** @return whether the wizard passes through the state */
	boolean isEnabled(DataModel data, DataPath path);

	/** @return whether the state was entered in the wizard's run */
	boolean isVisited(DataModel data, DataPath path);

	/** @return whether the state was visited and has the content it must have */
	boolean isComplete(DataModel data, DataPath path);

	/** @return whether the values of the state are filled in */
	boolean hasContent(DataModel data, DataPath path);

	/** @return whether the state must be filled in before the wizard is complete */
	boolean mustHaveContent(DataModel data, DataPath path);

	/** @return whether the state has values whose content can be told */
	boolean canHaveContent();
}
