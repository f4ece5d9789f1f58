/*
 * A form context with a lifecycle: reset, save, load and commit, reading from and writing or
 * exporting to streams, and a dirty flag. It also opens wizards, checks whether a dialog is
 * enabled, visible, locked or matching in a context, and reports field status, warnings and
 * notices per locale. Its getMessages default returns getContext, so lookups made through the
 * FormContext view reach the same FormMessages object.
 */
package com.calbetra.fk.api.session;

import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.descriptor.DescriptorInfo;
import com.calbetra.fk.api.kernel.ContextFormatter;
import com.calbetra.fk.api.kernel.KernelType;
import com.calbetra.fk.api.session.status.FieldStatus;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardStep;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public interface FormSession extends FormContext {
	public FormMessages getContext();
	
	public void reset();

	public Wizard openWizard(String wizardId, Context context);
	/**
	 * Turns a list of validation problems into a wizard step.
	 */
	public WizardStep buildResult(List<ValidationProblem> problems);
	
	public boolean isEnabled(String dialogId, Context context);
	public boolean isVisible(String wizardId, Context context);
	public boolean isLocked(String dialogId, Context context);
	public boolean matches(String entityId, String dialogId, Context context);

	public FieldStatus getStatus();
	
	public ContextFormatter getFormatter(KernelType type);

	public boolean isDirty();

	public List<String> getWarnings(Locale locale);
	
	public List<DescriptorInfo> getNotices(Locale locale);
	
	public void save();
	public void load();
	
	public void commit();
	
    /**
     * Two read overloads; the first also takes the record id that the stored document must carry.
     */
    public boolean readFrom(InputStream in, char[] recordId) throws IOException;
    public boolean readFrom(InputStream in) throws IOException;

    public void writeTo(OutputStream out) throws IOException;
    public void exportTo(OutputStream out) throws IOException;

	/**
	 * This fits the return type because FormMessages extends Messages; implementers supply
	 * getContext and inherit this.
	 */
	@Override
	public default Messages getMessages() {
		return getContext();
	}
}
