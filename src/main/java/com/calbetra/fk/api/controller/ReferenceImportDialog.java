package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.data.Item;

import java.util.List;

public interface ReferenceImportDialog extends DialogController {

    void setImportedReferences(List<Item> referenceList);

    /**
     * Turns the verbose location description on or off.
     */
    void setVerboseLocationDescription(boolean verboseLocationDescription);

}
