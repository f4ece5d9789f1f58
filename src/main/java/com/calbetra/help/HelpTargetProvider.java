package com.calbetra.help;

import java.util.Locale;

/**
 * Finds the place in the help that explains a part of the application: by the id of the help
 * target, by the model id of a field, by dialog id, or by form page. Each lookup gives null when
 * there is no target.
 */
public interface HelpTargetProvider {

	HelpTarget getHelpTargetById(String targetId);

	HelpTarget getHelpTargetByModelId(String modelId);

	HelpTarget getHelpTargetByDialogId(String dialogId);

	HelpTarget getHelpTargetByFormPageId(String formId, String pageId);

	/** @return the name of the help file that holds the target */
	String getFileNameByTargetId(String targetId, Locale locale);

	String getFileNameByModelId(String modelId, Locale locale);

	String getFileNameByDialogId(String dialogId, Locale locale);

	String getFileNameByFormPageId(String formId, String pageId, Locale locale);

	/** @return the title of the target's help */
	String getHelpTitleByTargetId(String targetId, Locale locale);

	String getHelpTitleByModelId(String modelId, Locale locale);

	String getHelpTitleByDialogId(String dialogId, Locale locale);

	String getHelpTitleByFormPageId(String formId, String pageId, Locale locale);

	/** @return whether the dialog shows a help button: whether it has a help target */
	boolean isHelpButtonVisible(String dialogId);
}
