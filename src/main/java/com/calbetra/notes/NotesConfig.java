package com.calbetra.notes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.expression.IllegalReferenceException;
import com.calbetra.expression.ParseError;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.xml.ModelDef;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The notes and warnings of a tax version, each shown when its condition holds for the document,
 * and the note buttons of its dialogs; read from its notes.xml.
 */
@XmlRootElement(name = "notes")
@XmlAccessorType(XmlAccessType.FIELD)
public class NotesConfig {

	@XmlElement(name = "note")
	private List<NoteDef> notes = new ArrayList<NoteDef>();
	@XmlElement(name = "warning")
	private List<WarningDef> warnings = new ArrayList<WarningDef>();
	@XmlElement(name = "noteButton")
	private List<NoteButtonDef> buttons = new ArrayList<NoteButtonDef>();

	private static boolean holds(ModelDefinition model, String condition, DataModel data) {
		try {
			return Boolean.TRUE.equals(((ModelDef) model).evaluate(condition, data, DataPath.GLOBAL));
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the notes whose condition holds for the document, localized, or null when none does */
	public List<NoteSpec> getNotes(MetaModel meta, ModelDefinition model, DataModel data, Locale locale) {
		List<NoteSpec> result = new ArrayList<NoteSpec>();
		for (NoteDef note : notes) {
			if (holds(model, note.condition, data)) {
				result.add(new NoteSpec(meta.getStaticText(note.titleKey, locale), meta.getStaticText(note.textKey, locale)));
			}
		}
		return result.isEmpty() ? null : result;
	}

	/** @return the texts of the warnings whose condition holds for the document, localized */
	public List<String> getWarnings(MetaModel meta, DataModel data, Locale locale) {
		List<String> result = new ArrayList<String>();
		for (WarningDef warning : warnings) {
			if (holds(meta.getModelDefinition(), warning.condition, data)) {
				result.add(meta.getStaticText(warning.textKey, locale));
			}
		}
		return result;
	}

	/**
	 * @return the note button of the dialog shown in the group, or null if the dialog has none
	 * @throws ContextException if the note's group cannot be reached from the dialog's group
	 */
	public NoteConfig getNote(MetaModel meta, DataModel data, DataPath path, String dialogId) throws ContextException {
		for (NoteButtonDef button : buttons) {
			if (button.dialog.equals(dialogId)) {
				try {
					return new NoteConfig(button.id, meta.getModelDefinition().getValueContext(data, path, button.context));
				} catch (ParseError | IllegalReferenceException e) {
					throw new IllegalStateException("wrong context of note button " + button.id, e);
				}
			}
		}
		return null;
	}
}

