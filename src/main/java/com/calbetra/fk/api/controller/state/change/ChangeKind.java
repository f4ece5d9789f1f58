/*
 * Wraps each model-side ChangeType in a view-change operation; fromChangeDescriptor maps back by
 * reference comparison over values(), logging an error and returning null rather than throwing
 * when its input is null or unmatched.
 */
package com.calbetra.fk.api.controller.state.change;

import com.calbetra.model.adapter.response.viewchange.change.ChangeType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A defined operation possible to perform on a View.
 *
 */
public enum ChangeKind implements ChangeDescriptor {

    OPEN (ChangeType.OPEN),
    CLOSE (ChangeType.CLOSE),
    SHOW(ChangeType.SHOW);
    private static final Logger log = LoggerFactory.getLogger(ChangeKind.class);

    private ChangeType descriptor;

    private ChangeKind(ChangeType descriptor) {
        this.descriptor = descriptor;
    }

    public static ChangeKind fromChangeDescriptor(ChangeType changeDescriptor) {
    	// Checked first so null input gets its own log message instead of the generic parse error.
    	if(changeDescriptor == null){
    		log.error("changeDescriptor is null");
    		return null;
    	}
        for (ChangeKind ck : ChangeKind.values()) {
            if (ck.descriptor == changeDescriptor) {
                return ck;
            }
        }
        log.error("could not parse {}", changeDescriptor);
        return null;
    }
}
