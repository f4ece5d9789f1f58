/*
 * Runs the core model's validator over the form data and turns its result groups into a
 * ProblemGroupList of Problem objects. Each group's problems are filtered, given a severity and
 * mode, and then sorted. With context ids given, they are sorted by those ids; otherwise, when the
 * form messages can locate them, by dialog order and then field order within each dialog. Dialog
 * order comes from the core model's dialog sequence, with ties broken by data context. Both
 * mappers are created lazily and reused.
 */
package com.calbetra.fk.impl.validation;

import com.calbetra.core.MetaModel;
import com.calbetra.core.DialogSequenceModel;
import com.calbetra.data.DataModel;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.fieldkey.FieldRef;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.api.validation.ValidationMode;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.validation.ValidationReport;
import com.calbetra.fk.api.validation.ValidationService;
import com.calbetra.fk.impl.field.ContextComparator;
import com.calbetra.fk.impl.field.ContextIdKey;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.forms.fieldlocations.match.DialogMatcher;
import com.calbetra.logging.Loggable;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.validation.CategorizedProblem;
import com.calbetra.model.validation.ModelProblem;
import com.calbetra.model.validation.ProblemModel;
import com.calbetra.model.validation.ResultGroup;
import com.calbetra.model.validation.ValidationResult;
import com.calbetra.model.validation.Validator;
import com.calbetra.util.Utils;
import com.calbetra.util.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

public class ProblemReport implements ValidationService, Loggable {
	
	private ModelContext model;
	
	/**
	 * Built on first use by their getters and then reused; read them through the getters, since
	 * the fields may still be null.
	 */
	private Mapper<ValidationProblem, Item> problemKeyMapper;
	private Mapper<FieldRef, String> dialogIdMapper;
	
	public ProblemReport(ModelContext model){
		this.model = model;
	}
	
	/**
	 * Counts problems with exactly the given severity; a null list counts zero.
	 */
	public int countProblems(MessageSeverity type, List<ValidationProblem> problems) {
		int count = 0;
		if(problems != null){
			for (ValidationProblem p : problems) {
				if(p.getSeverity() == type)
					count++;
			}
		}
		return count;
	}
	
	public ValidationReport validate(List<Item> contextIds) {
		// Defaults to INFO as the severity passed to the validator, and to automatic mode.
		return validate(contextIds, MessageSeverity.INFO);
	}
	
	public ValidationReport validate(List<Item> contextIds, MessageSeverity severity) {
		return validate(contextIds, severity, true);
	}
	
	public ValidationReport validate(List<Item> contextIds, MessageSeverity severity, boolean autoMode) {
		List<com.calbetra.data.DataItemKey> sectionRefs = null;
		
		// A null id list means no section filter and no data sorter, so groups fall back to
		// location sorting.
		if(contextIds != null){
			sectionRefs = ContextIdKey.toPersistent(contextIds);
		}
		
		// call the core implementation
		DataModel data = model.getDataModel();
		
		Validator cval = model.getCoreModel().getValidator();
		ValidationResult report = null;
		// Without a validator there is no result, and an empty report comes back; a null severity
		// reaches the validator as null.
		if(cval != null)
			report = cval.validate(data, sectionRefs, severity == null ? null : severity.getSeverity());
		
		ProblemGroupList groups = new ProblemGroupList();
		if(report != null){
			Comparator<ValidationProblem> dataSorter = null;
			if(contextIds != null)
				dataSorter = Utils.orderBy(contextIds, getProblemDataKeyMapper());
			
			while(report.hasNextGroup()){
				List<ValidationProblem> problems = new ArrayList<ValidationProblem>();
				ResultGroup group = report.nextGroup();
				for(ModelProblem p : group.getProblems()){
					int sevInt = p.getSeverity().getValue();
					// A negative severity value is treated as WARNING so it still works as a
					// MessageSeverity index.
					if(sevInt < 0){
						getLogger().error("Error unparsing severity '{}' of problem {} => it will be considered a WARNING", p.getSeverity(), p.getId());
						sevInt = ModelProblem.Severity.WARNING.getValue();
					}
					
					ProblemModel kp = (ProblemModel) p;
					// Automatic mode keeps only STANDARD-category problems, while non-automatic
					// mode keeps them all.
					if(autoMode && kp.getCategory() != CategorizedProblem.Category.STANDARD)
						continue;
					
					// Problems of AGGREGATED type get AGGREGATED mode; the rest keep REGULAR.
					int aggregated = ModelProblem.Type.AGGREGATED == p.getType()?1:0;
					Problem prob = new Problem(kp, sevInt);
					if(aggregated == 1)
						prob.setMode(ValidationMode.AGGREGATED);
					problems.add(prob);
				}
				
				// reorder the problems, if you have the data to do so
				if(dataSorter != null){
					Collections.sort(problems, dataSorter);
				} else {
					// if no data sorter can be made, attempt to sort problems based on their locations 
					problems = sortByLocation(problems);
				}
				
				ProblemGroupImpl problemGroup = new ProblemGroupImpl(group.getId(), problems);
				problemGroup.setMessage(group.getMessage());
				groups.addGroup(problemGroup);
			}
		}
		return groups;
	}
	
	@SuppressWarnings("unchecked")
	protected List<ValidationProblem> sortByLocation(List<ValidationProblem> problems) {
		// check if you have a way to sort problems by location 
		boolean canSort = model.getMessages() instanceof FormMessages;
		if(!canSort)
			return problems;
		FormMessages messages = (FormMessages) model.getMessages();
		
		Map<FieldRef, List<ValidationProblem>> problemsByDialog = new HashMap<FieldRef, List<ValidationProblem>>();
		// Groups problems by the dialog reference their subject maps to. A problem with no
		// reference, or a missing resource, is logged and left out of the returned list.
		for (ValidationProblem p : problems) {
			try {
				FieldRef ref = messages.getRules(p.getSubject());
				if (ref != null)
					Utils.addToListMap(problemsByDialog, ref, p);
				else
					getLogger().error("#sortProblemsByLocation: no dialog for {}", p);
			} catch (MissingResourceException e) {
				getLogger().error("#sortProblemsByLocation: error", e);
			}
		}
		List<FieldRef> dialogRefs = getDialogsInOrder(problemsByDialog.keySet());
		
		List<ValidationProblem> ordered = new ArrayList<ValidationProblem>();
		ModelDefinition mdef = model.getModelDef();
		DataModel dataModel = model.getDataModel();
		MetaModel core = model.getCoreModel();
		for (FieldRef fr : dialogRefs) {
			// Finds the fields of this dialog within the reference's data; their order, mapped
			// through each problem's subject, then ranks the dialog's problems.
			Collection items = core.findFields(
					mdef, dataModel,
					((DataContext)fr.getContext()).getData(),
					new DialogMatcher(fr.getKey()), 
					false,  
					null);
			List<ValidationProblem> dlgProblems = problemsByDialog.get(fr);
			Collections.sort(dlgProblems, Utils.orderBy(ContextIdKey.fromPersistent(items), getProblemDataKeyMapper()));
			ordered.addAll(dlgProblems);
		}
		return ordered;
	}

	@SuppressWarnings("unchecked")
	protected List<FieldRef> getDialogsInOrder(Set<FieldRef> dialogsWithProblems){
		// Copies the set, so without a dialog sequence the result keeps the set's iteration order.
		ArrayList<FieldRef> mappedIds = new ArrayList<FieldRef>(dialogsWithProblems);
		MetaModel coreModel = model.getCoreModel();
		if(coreModel instanceof DialogSequenceModel){
			Iterable<String> dialogIds = ((DialogSequenceModel)coreModel).getDialogSequence();
			// A null sequence also leaves the copy unsorted; otherwise the comparator comes from
			// the sequence and each ref's key, with messages for refs lacking an id or absent from
			// the sequence.
			if(dialogIds != null)
				Collections.sort(mappedIds, new DialogComparator(
						Utils.orderBySequence(dialogIds, 
								getDialogIdMapper(), 
								"%s does not have a dialog id", 
								"Dialog '%2$s' not found in main dialog sequence in "+coreModel.getName()+", so it is not possible to find out its relative order with respect to other dialogs.")));
		}
		return mappedIds;
	}
	
	/**
	 * @return a mapper that maps from problems to their data Keys
	 */
	protected Mapper<ValidationProblem, Item> getProblemDataKeyMapper(){
		if(problemKeyMapper == null){
			problemKeyMapper = new Mapper<ValidationProblem, Item>() {
				public Item get(ValidationProblem o) {
					return o.getSubject();
				}
			};
		}
		return problemKeyMapper;
	}
	
	/**
	 * @return a mapper that maps from field references to their dialog keys
	 */
	protected Mapper<FieldRef, String> getDialogIdMapper(){
		if(dialogIdMapper == null){
			dialogIdMapper = new Mapper<FieldRef, String>() {
				public String get(FieldRef o) {
					return o.getKey();
				}
			};
		}
		return dialogIdMapper;
	}
	
	/**
	 * Orders refs by the dialog comparator first and, for the same dialog, by their data contexts.
	 */
	protected class DialogComparator implements Comparator<FieldRef> {
		/** sorts the dialog in the defined sequence */
		private Comparator<FieldRef> primaryComparator;
		/** sorts on data */
		private Comparator<Context> dataComparator;
		
		public DialogComparator(Comparator<FieldRef> dialogComparator) {
			this.primaryComparator = dialogComparator;
			// getModel returns the ModelContext given to the report, so this cast holds.
			this.dataComparator = new ContextComparator((ModelContext) getModel());
		}
		
		/** compares according to the primary comparator */
		public int compare(FieldRef ref1, FieldRef ref2) {
			int relativeOrder = primaryComparator.compare(ref1, ref2);
			if(relativeOrder != 0)
				return relativeOrder;
			// same dialog - sort on data
			return dataComparator.compare(ref1.getContext(), ref2.getContext());
		}
	}

	/**
	 * @return the model
	 */
	public FormContext getModel() {
		return model;
	}
	
}
