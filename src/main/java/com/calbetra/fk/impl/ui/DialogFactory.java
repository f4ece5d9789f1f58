/*
 * Turns an interactive response into a dialog alert. toActionMap formats the response's actions
 * into message entries, and toDialog builds the alert around them. The response's choice picks the
 * level, title, buttons, default response and valid responses. Its message type may then override
 * the level and title. When there are no messages to show, toDialog returns null.
 */
package com.calbetra.fk.impl.ui;

import com.calbetra.i18n.Texts;
import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.alert.message.BlockGroup;
import com.calbetra.fk.api.action.ActionItem;
import com.calbetra.fk.api.action.ActionProvider;
import com.calbetra.fk.api.action.InteractiveResponse;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.impl.alert.AlertBase;
import com.calbetra.fk.impl.message.MessageList;

import java.util.Locale;

public class DialogFactory {

	public static AlertView toDialog(InteractiveResponse response, Messages messages, Locale locale){
		// The response must also be an ActionProvider or the cast throws; a null response gives a
		// null group and so a null dialog.
		BlockGroup group = toActionMap((ActionProvider) response, messages, locale);
		if(group == null)
			return null;
		AlertBase dlg = new AlertBase(group);
		
		AlertLevel type = null;
		String[] buttons = null;
		Integer defResponse = null;
		Integer[] validResponses = null;
		
		// set semantic based on choice
		String title = null;
		// A choice not listed here leaves buttons and both responses null, so level and title can
		// then come only from the message type.
		switch (response.getChoice()){
		case AC_NONE:
			type = AlertLevel.INFO;	
			title = Texts.get(locale, "information");
			buttons = new String[]{Texts.get(locale, "common.ok")};
			defResponse = 0;
			validResponses = new Integer[]{-2};
			break;
		case AC_CONTINUE:
			type = AlertLevel.INFO;
			title = Texts.get(locale, "information");
			buttons = new String[]{Texts.get(locale, "common.ok")};
			defResponse = 0;
			validResponses = new Integer[]{0};
			break;
		case AC_CANCEL:
			type = AlertLevel.ERROR;
			title = Texts.get(locale, "error");
			buttons = new String[]{Texts.get(locale, "common.ok")};
			defResponse = 0;
			validResponses = new Integer[]{-2};
			break;
		case AC_CHOICE:
			type = AlertLevel.WARNING;
			title = Texts.get(locale, "question.title");
			buttons = new String[]{Texts.get(locale, "common.ok"), Texts.get(locale, "common.cancel")};
			defResponse = 0;
			validResponses = new Integer[]{0};
			break;
		}
		
		// semantic overridden by visual types
		switch (response.getMessageType()){
		case AM_INFO:
			type = AlertLevel.INFO;
			title = Texts.get(locale, "information");
			break;
		case AM_WARNING:
			type = AlertLevel.WARNING;
			title = Texts.get(locale, "information");
			break;
		case AM_QUESTION:
			type = AlertLevel.QUESTION;
			title = Texts.get(locale, "question.title");
			break;
		case AM_ERROR:
			type = AlertLevel.ERROR;
			title = Texts.get(locale, "error");
			break;
		}
		
		dlg.setType(type);
		dlg.setButtons(buttons);
		dlg.setDefaultResponse(defResponse);
		dlg.setValidResponses(validResponses);
		dlg.setTitle(title);
		
		return dlg;
	}
	
	public static BlockGroup toActionMap(ActionProvider response, Messages messages, Locale locale){
		if(response == null)
			return null;
		
		MessageList msgs = new MessageList();
		// Adds one entry per action, keyed by its target, with the label formatted for the locale
		// using the action's parameters; no actions gives an empty, non-null list.
		for (ActionItem item : response.getActions()) {
			String formatted = messages.formatMessage(locale, item.getLabel(),
					item.getParameters());
			msgs.addEntity(item.getTarget(), formatted);
		}
		return msgs;
	}
}
