/*
 * An alert shown as a step, giving its level, styled text blocks, option labels, priority, order,
 * help and hint. isAvailable checks a response, and the two setters store a chosen value into a
 * form, the second under a given context.
 */
package com.calbetra.fk.api.alert;

import com.calbetra.fk.api.alert.message.BlockGroup;
import com.calbetra.fk.api.controller.state.Step;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.session.FormContext;

public interface AlertView extends Step {
	public AlertLevel getLevel();
	public BlockGroup getBlocks();
	public String[] getOptions();
	public Integer getPriority();
	public String getTitle();
	public boolean isAvailable(Integer response);

    public void setValue(FormContext form, Object value);
    public void setValueIn(Context context, FormContext form, Object value);

	public boolean isRequired();
	public String getHelp();
	public String getHint();
	
	public Integer getOrder();
}
