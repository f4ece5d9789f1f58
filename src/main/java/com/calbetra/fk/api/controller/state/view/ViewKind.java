/*
 * View identifiers, each bound to one ViewType; fromViewDescriptor finds the constant holding the
 * given ViewType, logging and returning null for null or unknown input.
 */
package com.calbetra.fk.api.controller.state.view;

import com.calbetra.model.adapter.response.viewchange.view.ViewType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A non-interpreted view identifier.
 */
public enum ViewKind implements ViewDescriptor {

    COCKPIT(ViewType.COCKPIT), RULES(ViewType.RULES), PRINT(ViewType.PRINT);

    private static final Logger log = LoggerFactory.getLogger(ViewKind.class);
   private ViewType descriptor;

    private ViewKind(ViewType descriptor) {
        this.descriptor = descriptor;
    }

    public static ViewKind fromViewDescriptor(ViewType viewDescriptor) {
    	if(viewDescriptor == null){
    		log.error("viewDescriptor is null");
    		return null;
    	}
        // Reference comparison over all three constants; for example ViewType.PRINT yields PRINT.
        for (ViewKind vk : ViewKind.values()) {
            if (vk.descriptor == viewDescriptor) {
                return vk;
            }
        }
        log.error("could not parse {}", viewDescriptor);
        return null;
       }

  }
