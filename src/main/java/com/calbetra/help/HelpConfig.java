/*
 * JAXB binds the file key and the list of targets from the help element. getHelpTargetProvider
 * must then be called with the meta model before any file name or title is asked for, because both
 * are read as static texts from it. Each lookup scans the targets in document order through find
 * with a Fit, and gives the first match or null. The file-name and title methods build on those
 * lookups and give null when no target matches.
 */
package com.calbetra.help;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.calbetra.core.MetaModel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * The help targets of a tax version, read from its help.xml, with the key of the name of the
 * help file; its texts come from the version's meta model.
 */
@XmlRootElement(name = "help")
@XmlAccessorType(XmlAccessType.FIELD)
public class HelpConfig implements HelpTargetProvider {

	/** Key of the name of the help file, which differs with the language. */
	@XmlAttribute(required = true)
	private String fileKey;
	/**
	 * Kept in the order of the target elements; when two targets match a lookup, the one listed
	 * first wins.
	 */
	@XmlElement(name = "target")
	private List<HelpTarget> targets = new ArrayList<HelpTarget>();

	/**
	 * Not bound from XML; it stays null until getHelpTargetProvider sets it.
	 */
	@XmlTransient
	private MetaModel metaModel;

	/** @return the help targets, with their texts taken from the meta model */
	public HelpTargetProvider getHelpTargetProvider(MetaModel meta) {
		// This sets shared state, so the last meta model passed is the one that every later call,
		// and every HelpTarget's bookmark, reads from.
		this.metaModel = meta;
		return this;
	}

	/**
	 * HelpTarget reaches the meta model through this getter, via the config set in its
	 * afterUnmarshal.
	 */
	MetaModel getMetaModel() {
		return metaModel;
	}

	/** Whether a target fits a lookup. */
	private interface Fit {
		boolean fits(HelpTarget target);
	}

	/** @return the first target that fits, or null */
	private HelpTarget find(Fit fit) {
		// A linear scan, so a lookup costs one test per target, and an empty list always gives
		// null.
		for (HelpTarget target : targets) {
			if (fit.fits(target)) {
				return target;
			}
		}
		return null;
	}

	@Override
	public HelpTarget getHelpTargetById(final String targetId) {
		return find(new Fit() {
			@Override
			public boolean fits(HelpTarget target) {
				// The id is required, so getId is not null here; a null targetId then matches
				// nothing.
				return target.getId().equals(targetId);
			}
		});
	}

	@Override
	public HelpTarget getHelpTargetByModelId(final String modelId) {
		return find(new Fit() {
			@Override
			public boolean fits(HelpTarget target) {
				// equals is called on modelId, so modelId must not be null; targets without a
				// model attribute never match.
				return modelId.equals(target.getModel());
			}
		});
	}

	@Override
	public HelpTarget getHelpTargetByDialogId(final String dialogId) {
		return find(new Fit() {
			@Override
			public boolean fits(HelpTarget target) {
				return dialogId.equals(target.getDialog());
			}
		});
	}

	@Override
	public HelpTarget getHelpTargetByFormPageId(final String formId, final String pageId) {
		return find(new Fit() {
			@Override
			public boolean fits(HelpTarget target) {
				// The page is compared with Objects.equals, so a null pageId matches only a target
				// of the form that has no page.
				return formId.equals(target.getForm()) && Objects.equals(pageId, target.getPage());
			}
		});
	}

	private String fileName(HelpTarget target, Locale locale) {
		// The target is used only to check for null: the file name comes from the single fileKey,
		// so every target gives the same file for a locale.
		return target == null ? null : metaModel.getStaticText(fileKey, locale);
	}

	private String title(HelpTarget target, Locale locale) {
		// Unlike the file name, the title is the text of the target's own titleKey.
		return target == null ? null : metaModel.getStaticText(target.getTitleKey(), locale);
	}

	@Override
	public String getFileNameByTargetId(String targetId, Locale locale) {
		return fileName(getHelpTargetById(targetId), locale);
	}

	@Override
	public String getFileNameByModelId(String modelId, Locale locale) {
		return fileName(getHelpTargetByModelId(modelId), locale);
	}

	@Override
	public String getFileNameByDialogId(String dialogId, Locale locale) {
		return fileName(getHelpTargetByDialogId(dialogId), locale);
	}

	@Override
	public String getFileNameByFormPageId(String formId, String pageId, Locale locale) {
		return fileName(getHelpTargetByFormPageId(formId, pageId), locale);
	}

	@Override
	public String getHelpTitleByTargetId(String targetId, Locale locale) {
		return title(getHelpTargetById(targetId), locale);
	}

	@Override
	public String getHelpTitleByModelId(String modelId, Locale locale) {
		return title(getHelpTargetByModelId(modelId), locale);
	}

	@Override
	public String getHelpTitleByDialogId(String dialogId, Locale locale) {
		return title(getHelpTargetByDialogId(dialogId), locale);
	}

	@Override
	public String getHelpTitleByFormPageId(String formId, String pageId, Locale locale) {
		return title(getHelpTargetByFormPageId(formId, pageId), locale);
	}

	@Override
	public boolean isHelpButtonVisible(String dialogId) {
		// A dialog shows the button exactly when some target names it; dialogId must not be null,
		// since equals is called on it.
		return getHelpTargetByDialogId(dialogId) != null;
	}
}
