package com.calbetra.fk.impl.importer;

import com.calbetra.core.MetaModel;
import com.calbetra.fk.api.importer.ImportedField;
import com.calbetra.util.ToStringHelper;
import com.calbetra.imports.DataCategory;
import com.calbetra.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * maps importer data categories into the import/export ui model
 */
public class  ImportCategory implements ImportedField {

    private String id;
    private String textKey;
	/**
	 * the dialog ID where the category is described
	 */
    private String infoDialogId;
    /**
     * Set from the required argument and returned by isRequired.
     */
    private boolean enabled;
    /**
     * Returned by isVisible; holds whether the category starts selected.
     */
    private boolean defaultSelected;
    private MetaModel messages;

    /**
     * create a new category
     * 
     * @param key
     *            - the identifier
     * @param label
     *            - the label (as a resource key)
     * @param required
     *            - indicates if the field is required
     * @param selected
     *            - indicates if the field should default to selected
     * @param msgQuery
     *            - a means of looking up the label
     */
    public ImportCategory(final String key, final String label, final boolean required,
    		final boolean selected, final MetaModel msgQuery) {
		// Categories built this way have no info dialog, so getDescription returns null.
		this(key, label, null, required, selected, msgQuery);
    }
    
    /**
     * create a new category
     * 
     * @param key
     *            - the identifier
     * @param label
     *            - the label (as a resource key)
     * @param infoDialogId
     * 			  - identifier of info dialog related to this import category
     * @param required
     *            - indicates if the field is required
     * @param selected
     *            - indicates if the field should default to selected
     * @param msgQuery
     *            - a means of looking up the label
     */
    public ImportCategory(final String key, final String label, final String infoDialogId, final boolean required,
    		final boolean selected, final MetaModel msgQuery) {
    	
        this.id = key;
        this.textKey = label;
        this.infoDialogId = infoDialogId;
        this.enabled = required;
        this.defaultSelected = selected;
        this.messages = msgQuery;
    }

    @Override
    public String getKey() {
        return this.id;
    }

    @Override
    public String getLabel(final Locale locale) {
        // The label is looked up on every call with no format arguments, so it follows the locale
        // passed in.
        return this.messages.formatText(locale, this.textKey, false, new Object[0]);
    }

    @Override
    public String getDescription() {
        // Returns the info dialog id rather than a text; null when none was given.
        return infoDialogId;
    }
    
    @Override
    public boolean isRequired() {
        return this.enabled;
    }

    @Override
    public boolean isVisible() {
        return this.defaultSelected;
    }

    /**
     * converts the importer's categories into the master data category list
     * 
     * @param messagesSource
     *            - for locale lookup
     * @param categories
     *            - categories reported by the importer
     * @return a list of categories for master data import/export
     */
    public static List<ImportedField> createCategories(
            final MetaModel messagesSource, final List<DataCategory> categories) {

        // One category per importer category, in the same order, all sharing messagesSource for
        // labels. The loop is skipped when categories is null.
        List<ImportedField> fields = new ArrayList<ImportedField>(Utils
                .size(categories));
        if (categories != null) {
            for (DataCategory category : categories) {
                fields.add(new ImportCategory(category.getId(), category.getTextKey(),
                		category.getInfoDialogId(), 
                        category.isEnabled(), category.isDefaultSelected(), messagesSource));
            }
        }
        return fields;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, "id", this.id, "textKey",
                this.textKey, "infoDialogId", this.infoDialogId, "enabled", Boolean.valueOf(this.enabled),
                "defaultSelected", Boolean.valueOf(this.defaultSelected));
    }
}
