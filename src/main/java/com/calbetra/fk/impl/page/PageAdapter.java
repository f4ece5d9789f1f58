/*
 * Model adapter type that adds no members; page elements receive it at construction.
 */
package com.calbetra.fk.impl.page;

import com.calbetra.fk.impl.model.adapter.ModelAdapterApi;

public interface PageAdapter extends ModelAdapterApi {

}
