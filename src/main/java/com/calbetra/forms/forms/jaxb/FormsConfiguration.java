package com.calbetra.forms.forms.jaxb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.forms.forms.ConfigurationChild;
import com.calbetra.forms.forms.FormChild;
import com.calbetra.model.ModelDefinition;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The forms of a tax version, read from its forms.xml: forms and collections of forms, and the
 * page shown first. The texts of a form are "form.&lt;formId&gt;.title", ".shortTitle",
 * ".description" and ".subtitle", those of a page "form.&lt;formId&gt;.&lt;pageId&gt;.title".
 */
@XmlRootElement(name = "forms")
public class FormsConfiguration {

	@XmlElements({ @XmlElement(name = "form", type = FormNode.class), @XmlElement(name = "collection", type = FormCollectionNode.class) })
	private List<ConfigurationChild> children = new ArrayList<ConfigurationChild>();
	@XmlElement(name = "initialView")
	private PageViewDescriptor initialView;

	public List<ConfigurationChild> getChildren() {
		return children;
	}

	/** @return the page shown first, or null */
	public PageViewDescriptor getInitialView() {
		return initialView;
	}

	public String getFormTitle(MetaModel meta, String formId, Locale locale) {
		return meta.getStaticText("form." + formId + ".title", locale);
	}

	public String getFormDescription(MetaModel meta, String formId, Locale locale) {
		return meta.getStaticText("form." + formId + ".description", locale);
	}

	public String getFormShortTitle(MetaModel meta, String formId, Locale locale) {
		return meta.getStaticText("form." + formId + ".shortTitle", locale);
	}

	public String getPageTitle(MetaModel meta, String formId, String pageId, Locale locale) {
		return meta.getStaticText("form." + formId + "." + pageId + ".title", locale);
	}

	/** @return the form's subtitle for the entity, or the entity name if the form has none */
	public String getPageSubtitle(MetaModel meta, String formId, String entityName, Locale locale) {
		String subtitle = meta.formatText(locale, "form." + formId + ".subtitle", true, entityName);
		return subtitle != null ? subtitle : entityName;
	}

	/** @return the title of the page shown in the group, with the parameters taken from there */
	public String getContextPageTitle(MetaModel meta, String formId, String pageId, ModelDefinition model, DataModel data,
			DataPath path, Locale locale) {
		FormPageNode page = findPage(formId, pageId);
		return page != null ? page.getTitle(meta, model, data, path, locale) : getPageTitle(meta, formId, pageId, locale);
	}

	/** @return the fields the page shows in the group, none for a page that does not exist */
	public List<DataItemKey> getPageFields(String formId, String pageId, DataPath path) {
		List<DataItemKey> keys = new ArrayList<DataItemKey>();
		FormPageNode page = findPage(formId, pageId);
		if (page != null) {
			for (String id : page.getFields()) {
				keys.add(new DataItemKey(path, id));
			}
		}
		return keys;
	}

	private FormPageNode findPage(String formId, String pageId) {
		List<FormNode> forms = new ArrayList<FormNode>();
		for (ConfigurationChild child : children) {
			if (child instanceof FormNode) {
				forms.add((FormNode) child);
			} else {
				forms.addAll(((FormCollectionNode) child).getForms());
			}
		}
		for (FormNode form : forms) {
			if (form.getId().equals(formId)) {
				for (FormChild child : form.getChildren()) {
					List<FormPageNode> pages = child instanceof FormPageNode ? Collections.singletonList((FormPageNode) child)
							: ((FormPageSequenceNode) child).getPages();
					for (FormPageNode page : pages) {
						if (page.getId().equals(pageId)) {
							return page;
						}
					}
				}
			}
		}
		return null;
	}
}
