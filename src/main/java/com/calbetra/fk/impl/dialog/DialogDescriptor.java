/*
 * Holds a dialog's id, context name, title and tooltip messages and the ModelContext used to
 * resolve them, and supplies the data context, label and description a dialog is rendered with.
 * setContext must run before resolve (with a context name set) or any message lookup, since these
 * call through the context field.
 */
package com.calbetra.fk.impl.dialog;

import com.calbetra.data.GroupException;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.localization.LocalizationService;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.util.ToStringHelper;
import com.calbetra.logging.Loggable;
import com.calbetra.message.jaxb.Message;

import java.util.Locale;
import java.util.MissingResourceException;

public class DialogDescriptor implements LocalizationService, Loggable {

    private String dialogId;
    private String contextName;
    private Message titleMessage;
    private Message tooltipMessage;
    private ModelContext context;

	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	@Override
	public String getLanguage() {
		// The dialog id serves as the language value, and getLabel uses it as the key of its
		// fallback message.
		return dialogId;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	@Override
	public Context resolve(Context parent) {
		// Without a context name the parent is used as is; a failed named lookup is logged and
		// also falls back to the parent.
		if (contextName != null) {
			try {
				return context.resolve(parent, contextName);
			} catch (InvalidContextException e) {
				getLogger().error("#getDialogContext: error", e);
				return parent;
			}
		} else
			return parent;
	}

	public void setTitleMessage(Message titleMessage) {
		this.titleMessage = titleMessage;
	}

	@Override
	public String getLabel(Context parent, Locale locale) {
		String result = resolveMessage(titleMessage, parent, locale, "title");
		if (result == null) {
			try {
				// Reached when there is no title message or it could not be resolved: the message
				// keyed by the dialog id is tried instead.
				result = context.getMessages().getMessage(locale, getLanguage(),
						context, parent);
			} catch (MissingResourceException e) {
				getLogger().error("no title found for note {}", this, e);
			}
		}
		// If both lookups fail the id is wrapped in exclamation marks, e.g. dialog id "address"
		// gives "!address!".
		return result == null ? ("!" + getLanguage() + "!") : result;
	}

	public void setTooltipMessage(Message tooltipMessage) {
		this.tooltipMessage = tooltipMessage;
	}

	@Override
	public String getDescription(Context parent, Locale locale) {
		String result = resolveMessage(tooltipMessage, parent, locale,
				"tooltip");
		if (result == null) {
			// With no usable tooltip the description repeats the label, which is never null.
			result = getLabel(parent, locale);
		}
		return result;
	}

	protected String resolveMessage(Message message, Context parent,
			Locale locale, String field) {
		String result = null;
		// Returns null for a null message or a failed lookup; text parameters are taken from the
		// data model and the parent's data.
		if (message != null) {
			try {
				result = context.getMessages().formatMessage(locale,
						message.getTextKey(),
						message.getTextParams(context.getDataModel(),
								DataContext.dataOf(parent)));
			} catch (MissingResourceException e) {
				getLogger().error("no {} found for dialog {}", new Object[] {field, dialogId, e});
			} catch (GroupException e) {
                getLogger().error("error resolving {} for dialog {}", new Object[] {field, dialogId, e});
			}
		}
		return result;
	}

	public void setContext(ModelContext context) {
		this.context = context;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[] {"dialogId", dialogId});
	}

}
