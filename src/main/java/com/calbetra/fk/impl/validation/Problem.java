/*
 * Wraps a ProblemModel as a form-level validation problem, pairing it with a subject item, a
 * mapped severity and a validation mode. One constructor builds the model from message parts and
 * an item. The other wraps an existing model and rebuilds the subject from its data reference.
 * Most getters delegate to the model, while matching and binding cast the session or context to
 * ModelContext and pass on its core and data models.
 */
package com.calbetra.fk.impl.validation;

import com.calbetra.data.DataItemKey;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.api.validation.ValidationMode;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.impl.field.ContextIdKey;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.logging.Loggable;
import com.calbetra.model.validation.CategorizedProblem;
import com.calbetra.model.validation.ModelProblem;
import com.calbetra.model.validation.ProblemModel;

public class Problem implements ProblemBinding, Loggable {

	private ProblemModel model;
	private Item subject;
	private MessageSeverity severity;
	private ValidationMode mode = ValidationMode.REGULAR;

	/**
	 * The subject's owner must be a DataContext. modelSeverity serves both as a model severity
	 * value and as an index into MessageSeverity, so the two must line up, and an index outside
	 * MessageSeverity's range throws.
	 */
	public Problem(String messageKey, String message, String label, String hint, Object[] parameters, Item subject, int modelSeverity, int category){
		
		model = new ProblemModel(messageKey, message, label, hint, parameters, 
				new DataItemKey(((DataContext)subject.getOwner()).getData(), subject.getName()), 
				ModelProblem.Severity.fromValue(modelSeverity), 
				CategorizedProblem.Category.fromValue(category));
		this.subject = subject;
		severity = MessageSeverity.values()[modelSeverity];
	}

	/**
	 * Here the subject is a ContextIdKey made from the model's data path and id, not the original
	 * item.
	 */
	public Problem(ProblemModel model, int mappedSeverity) {
		this.model = model;
		severity = MessageSeverity.values()[mappedSeverity];
		
		DataItemKey sref = model.getDataRef();
		subject = new ContextIdKey(sref.getPath(), sref.getId());
	}
	
	public boolean hasMessage() {
		return getMessageKey() != null;
	}
	
	public String getMessageKey() {
		return model.getMessageKey();
	}
	
	public String getDescription(){
		return model.getDescription();
	}

	public Object[] getArguments() {
		return model.getArguments();
	}

	public Item getSubject() {
		return subject;
	}

	public MessageSeverity getSeverity() {
		return severity;
	}

	public boolean appliesTo(FormSession session) {
		ModelContext mctx = (ModelContext) session;
		return this.model.matches(mctx.getCoreModel(), mctx.getDataModel());
	}

	
	public String getLabel() {
		return model.getLabel();
	}
	
	public void setLabel(String label) {
		model.setLabel(label);
	}

	public ProblemModel getProblemModel() {
		return model;
	}
	
	public String toString(){
		try {
			return getClass().getName() + "[modelId="+model.getDataRef().getId()+", severity="+model.getSeverity()+"]";
		} catch (Exception e) {
			return super.toString();
		}
	}

	/**
	 * Two Problems order as their models do; otherwise higher severity ordinals come first. For
	 * example, this at ordinal 1 against one at 3 gives 2, placing this after it.
	 */
	public int compareTo(ValidationProblem o) {
		if(o instanceof Problem){
			return model.compareTo(((Problem)o).model);
		}
		return o.getSeverity().ordinal() - getSeverity().ordinal();
	}

	/**
	 * Equal when subject and model id match; hashCode sums the same two hashes, so equal problems
	 * hash alike.
	 */
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof Problem))
			return false;
		Problem p2 = (Problem) obj;
		return subject.equals(p2.getSubject()) && model.getId().equals(p2.model.getId());
	}

	public int hashCode() {
		return subject.hashCode() + model.getId().hashCode();
	}

	public void bindModel(FormContext model) {
		try {
			ModelContext mctx = (ModelContext) model;
			this.model.bind(mctx.getCoreModel(), mctx.getDataModel());
		} catch(ClassCastException e){
			// A wrong context type is logged, with the exception as the last argument, and the
			// model stays unbound.
			getLogger().error("param 'model' is a {}; {} was expected", new Object[]{model.getClass().getName(), ModelContext.class.getName(), e});
		}
	}

	public ValidationMode getMode() {
		return mode;
	}
	
	public void setMode(ValidationMode mode) {
		this.mode = mode;
	}
}
