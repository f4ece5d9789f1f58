/*
 * Messages type for pages that adds nothing to the messages contract.
 */
package com.calbetra.fk.impl.page;

import com.calbetra.fk.api.session.Messages;

public interface PageRef extends Messages {
	
}
