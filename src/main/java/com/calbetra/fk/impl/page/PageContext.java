/*
 * Form context type for pages that declares nothing beyond the form context.
 */
package com.calbetra.fk.impl.page;

import com.calbetra.fk.api.session.FormContext;

public interface PageContext extends FormContext {

}
