/*
 * Defines a model field whose value is either stored or calculated by an expression, converted to
 * the field's type through FieldTypeRegistry. Every write goes through check, which tests the
 * level, converts the value and applies bounds, length, pattern and enum rules before updateValue
 * stores it. updateValue takes a model snapshot, sets the value, records the key, then lets the
 * model report what changed, in that order. The ValueContainer overloads route through ask, which
 * evaluates in the container key's group. The constraint objects are inner classes that read the
 * field's attributes each time they are asked.
 */
package com.calbetra.model.xml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataModel.ValueType;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.data.ValueContainer;
import com.calbetra.expression.Expression;
import com.calbetra.field.FieldType;
import com.calbetra.field.FieldTypeRegistry;
import com.calbetra.message.alerts.AlertType;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContainerException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.action.ConfirmResult;
import com.calbetra.model.action.UpdateResult;
import com.calbetra.model.constraints.BooleanConstraints;
import com.calbetra.model.constraints.Constraints;
import com.calbetra.model.constraints.DateConstraints;
import com.calbetra.model.constraints.FloatConstraints;
import com.calbetra.model.constraints.IntegerConstraints;
import com.calbetra.model.constraints.TextConstraints;
import com.calbetra.model.enumeration.EnumEntry;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A field of the model. Its rules are expressions: a calculated field takes the value of its
 * expression unless the user overrides it, where that is allowed.
 */
public class FieldDef extends NodeDef implements ModelEntry {

	/**
	 * Chooses the FieldType used by convert, the constraints class getConstraints returns, and
	 * which checks apply in check.
	 */
	@XmlAttribute(required = true)
	private ValueType type;
	@XmlAttribute(name = "default")
	private String defaultValue;
	@XmlAttribute
	private String mandatory;
	/**
	 * An expression; when set, the field counts as calculated, and getValue evaluates it unless an
	 * overridable field has a stored value.
	 */
	@XmlAttribute
	private String calculated;
	/**
	 * Has effect only together with calculated; isOverridable is false without it.
	 */
	@XmlAttribute
	private boolean overridable;
	@XmlAttribute
	private boolean importTransfer;
	/**
	 * min and max are expressions evaluated in each group and converted as computed values; check
	 * applies them only to INTEGER, FLOAT and DATE fields.
	 */
	@XmlAttribute
	private String min;
	@XmlAttribute
	private String max;
	/** The alert type of a value beyond min or max, and whether the flow can go on despite it. */
	@XmlAttribute
	private AlertType minType = AlertType.ERROR;
	@XmlAttribute
	private boolean minRecoverable;
	@XmlAttribute
	private AlertType maxType = AlertType.ERROR;
	@XmlAttribute
	private boolean maxRecoverable;
	/**
	 * Either length may be null; both go into the length error, so its arguments may hold a null.
	 */
	@XmlAttribute
	private Integer minLength;
	@XmlAttribute
	private Integer maxLength;
	@XmlAttribute
	private TextConstraints.StandardPattern pattern;
	@XmlAttribute(name = "enum")
	private String enumId;
	/**
	 * Only with an enumId does this make check reject text that is not among the entries included
	 * in the group.
	 */
	@XmlAttribute
	private boolean restricted;
	@XmlAttribute
	private boolean grouping;
	@XmlAttribute
	private Integer minFractions;
	@XmlAttribute
	private Integer maxFractions;
	@XmlAttribute
	private Integer defaultYear;
	@XmlAttribute(name = "year2kTakeover")
	private Integer year2kTakeover;
	/**
	 * Returned by getImportedMessageId, and only for a path at the field's level.
	 */
	@XmlAttribute
	private String importedMessage = "field.importedValue";
	/**
	 * When null, getWrongFormatMessageCode falls back to "format." plus the lowercased type name.
	 */
	@XmlAttribute
	private String wrongFormatMessage;
	@XmlAttribute
	private String postImportTransferAction;
	@XmlAttribute
	private String confirmAlert;
	@XmlAttribute
	private String updateAlert;

	/**
	 * Unset attributes are added as null entries, so callers may get nulls in the list.
	 */
	@Override
	List<String> expressions() {
		List<String> result = super.expressions();
		result.add(defaultValue);
		result.add(mandatory);
		result.add(calculated);
		result.add(min);
		result.add(max);
		return result;
	}

	public ValueType getType() {
		return type;
	}

	String enumId() {
		return enumId;
	}

	/** @return the value set when a document or row is created, or null */
	Object defaultValue(DataModel data, DataPath path) throws GroupException {
		// Converted as computed, so an INTEGER default whose expression gives 2.5 is stored as 3.
		return defaultValue == null ? null : convert(Scope.evaluate(model, defaultValue, data, path), true);
	}

	/** @param computed whether the model computed the value: only then is a fraction rounded for a whole number */
	Object convert(Object value, boolean computed) {
		FieldType fieldType = FieldTypeRegistry.get(type);
		if (fieldType == null) {
			throw new IllegalStateException("no field type registered for " + type);
		}
		// Rounding applies only to model results, for example a calculated 7.6 becomes 8; a Double
		// typed by the user is left to fieldType.convert.
		if (computed && type == ValueType.INTEGER && value instanceof Double) {
			value = Math.round((Double) value);
		}
		return fieldType.convert(value);
	}

	@Override
	public Object getValue(DataModel data, DataPath path) throws GroupException {
		Object stored = data.getValue(path, id);
		// A calculated field that is not overridable ignores any stored value and evaluates its
		// expression on every call.
		if (calculated == null || (overridable && stored != null)) {
			return stored;
		}
		return convert(Scope.evaluate(model, calculated, data, path), true);
	}

	@Override
	public Object getValue(ValueContainer container) {
		return ask(VALUE, container);
	}

	@Override
	public Object getImportedValue(DataModel data, DataPath path) throws GroupException {
		return data.getImportedValue(path, id);
	}

	@Override
	public Object getImportedValue(ValueContainer container) {
		return ask(IMPORTED, container);
	}

	@Override
	public boolean isEnabled(ValueContainer container) {
		return (Boolean) ask(ENABLED, container);
	}

	@Override
	public boolean isCalculated(DataModel data, DataPath path) {
		return calculated != null;
	}

	@Override
	public boolean isCalculated(ValueContainer container) {
		return calculated != null;
	}

	@Override
	public boolean isVisible(ValueContainer container) {
		return (Boolean) ask(VISIBLE, container);
	}

	@Override
	public boolean isMandatory(DataModel data, DataPath path) throws GroupException {
		return mandatory != null && Scope.holds(model, mandatory, data, path);
	}

	@Override
	public boolean isMandatory(ValueContainer container) {
		return (Boolean) ask(MANDATORY, container);
	}

	/**
	 * Select the branch in ask; any number not listed falls to the mandatory branch.
	 */
	private static final int VALUE = 0, IMPORTED = 1, ENABLED = 2, VISIBLE = 3, MANDATORY = 4;

	/** @return the value, imported value, enablement, visibility or mandatory flag in the container's group */
	private Object ask(int what, ValueContainer container) {
		DataModel data = container.getDataModel();
		DataPath path = container.getKey().getPath();
		try {
			switch (what) {
			case VALUE:
				return getValue(data, path);
			case IMPORTED:
				return getImportedValue(data, path);
			case ENABLED:
				return isEnabled(data, path);
			case VISIBLE:
				return isVisible(data, path);
			default:
				return isMandatory(data, path);
			}
		} catch (GroupException e) {
			// Wrapped because the ValueContainer overloads declare no checked exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean isOverridable(DataModel data, DataPath path) {
		// Depends only on attributes, which is why the container overload can pass nulls.
		return calculated != null && overridable;
	}

	@Override
	public boolean isOverridden(DataModel data, DataPath path) throws GroupException {
		return isOverridable(data, path) && data.getValue(path, id) != null;
	}

	@Override
	public boolean isOverridden(ValueContainer container) {
		// Looks at the container's own value instead of reading the data model.
		return isOverridable(null, null) && container.getValue() != null;
	}

	@Override
	public boolean isFocusRequired(DataModel data, DataPath path) throws GroupException {
		// The mandatory test runs first, so a field that is not mandatory never evaluates its
		// calculation here.
		return isMandatory(data, path) && isEnabled(data, path) && Expression.isEmpty(getValue(data, path));
	}

	@Override
	public boolean isImportTransferable(DataModel data, DataPath path) throws GroupException {
		return importTransfer && getImportedValue(data, path) != null;
	}

	@Override
	public ValueContainer getValueContainer(DataModel data, DataPath path) throws GroupException, ContainerException {
		if (!isAtLevel(path)) {
			throw new ContainerException(id + " has no value in " + path);
		}
		return data.getValueContainer(path, id);
	}

	@Override
	public Constraints getConstraints(DataModel data, DataPath path) {
		// Every type other than the four listed, including STRING and TEXT, gets text constraints;
		// each call builds a new object.
		switch (type) {
		case BOOLEAN:
			return new BooleanC();
		case INTEGER:
			return new IntegerC();
		case FLOAT:
			return new FloatC();
		case DATE:
			return new DateC();
		default:
			return new TextC();
		}
	}

	/** @return the value converted to the field's type and checked against its constraints */
	private Object check(DataModel data, DataPath path, Object value, boolean computed)
			throws GroupException, ContextException, ConstraintsException {
		// The level is tested before conversion, so a wrong path fails even for a valid value.
		if (!isAtLevel(path)) {
			throw new ContextException(id + " cannot be set in " + path);
		}
		Object v;
		try {
			v = convert(value, computed);
		} catch (IllegalArgumentException e) {
			// the expected input is the text of the type's format, from the version's texts when the model has them
			throw new ConstraintsException(getWrongFormatMessageCode(data, path), AlertType.ERROR, false, value,
					model.getMetaModel() == null ? null : model.getMetaModel().formatText(Locale.getDefault(), "import.format." + type, true));
		}
		// A null value skips every constraint, so an empty text passes even with a minLength.
		if (v == null) {
			return null;
		}
		// Both bounds are evaluated before comparing; with min "0" and value -5, compare gives a
		// negative result and the min error is raised with minType and minRecoverable.
		if (type == ValueType.INTEGER || type == ValueType.FLOAT || type == ValueType.DATE) {
			Object lower = bound(min, data, path);
			Object upper = bound(max, data, path);
			if (lower != null && compare(v, lower) < 0) {
				throw new ConstraintsException("constraint.min", minType, minRecoverable, lower);
			}
			if (upper != null && compare(v, upper) > 0) {
				throw new ConstraintsException("constraint.max", maxType, maxRecoverable, upper);
			}
		} else if (type == ValueType.STRING || type == ValueType.TEXT) {
			String text = (String) v;
			// With minLength 2 and maxLength 5, "abcdef" has length 6 and fails.
			if ((minLength != null && text.length() < minLength) || (maxLength != null && text.length() > maxLength)) {
				throw new ConstraintsException("constraint.length", AlertType.ERROR, false, minLength, maxLength);
			}
			if (pattern != null && !pattern.matches(text)) {
				throw new ConstraintsException("constraint.pattern." + pattern.name(), AlertType.ERROR, false, text);
			}
			// An entry whose included condition is false, or cannot be read in the group, counts
			// as missing.
			if (enumId != null && restricted && entry(data, path, text) == null) {
				throw new ConstraintsException("constraint.enum", AlertType.ERROR, false, text);
			}
		}
		return v;
	}

	/**
	 * Both value and bound pass through convert for the same type, which is what lets compare cast
	 * one to the other.
	 */
	private Object bound(String expression, DataModel data, DataPath path) throws GroupException {
		return expression == null ? null : convert(Scope.evaluate(model, expression, data, path), true);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object a, Object b) {
		if (a instanceof Calendar) {
			return ((Calendar) a).compareTo((Calendar) b);
		}
		return ((Comparable) a).compareTo(b);
	}

	private EnumEntryDef entry(DataModel data, DataPath path, Object value) {
		// The first entry in order that matches and is included wins.
		for (EnumEntryDef e : model.enumeration(enumId).getEntries()) {
			if (e.getValue().equals(value) && e.isIncluded(data, path)) {
				return e;
			}
		}
		return null;
	}

	@Override
	public UpdateResult updateValue(DataModel data, DataPath path, Object value, ChangeCollector collector, Origin origin)
			throws GroupException, ContextException, ConstraintsException {
		// Only values set by actions are treated as computed, so only they get integer rounding.
		Object v = check(data, path, value, origin == Origin.ACTION);
		// The snapshot must be taken before the value is set, so that report can compare the old
		// values with the new ones.
		Map<DataItemKey, List<Object>> before = model.snapshot(data);
		data.setValue(path, id, v);
		collector.changed(new DataItemKey(path, id));
		model.report(before, data, collector);
		return new UpdateResult(updateAlert);
	}

	@Override
	public ConfirmResult confirmUpdate(DataModel data, DataPath path, Object value)
			throws GroupException, ContextException, ConstraintsException {
		// Checks without storing; confirmation is asked only when confirmAlert is set and a stored
		// value exists that differs from the converted new value, so a first value never needs
		// confirmation.
		Object v = check(data, path, value, false);
		Object stored = data.getValue(path, id);
		if (confirmAlert != null && stored != null && !stored.equals(v)) {
			return new ConfirmResult(confirmAlert, Boolean.TRUE);
		}
		return null;
	}

	@Override
	public String getImportedMessageId(DataModel data, DataPath path) throws ContainerException {
		if (!isAtLevel(path)) {
			throw new ContainerException(id + " has no imported value in " + path);
		}
		return importedMessage;
	}

	@Override
	public String getPostimportTransferActionId() {
		return postImportTransferAction;
	}

	@Override
	public String getWrongFormatMessageCode(DataModel data, DataPath path) {
		// A DATE field without its own key gives "format.date".
		return wrongFormatMessage != null ? wrongFormatMessage : "format." + type.name().toLowerCase();
	}

	/** The constraints of each value type, read from the field's attributes. */
	private class BooleanC implements BooleanConstraints {
		public ValueType getValueType() {
			return type;
		}
	}

	/**
	 * Shared bounds of the integer, float and date constraints; T is cast unchecked from the
	 * converted bound.
	 */
	private abstract class Bounded<T> {
		public ValueType getValueType() {
			return type;
		}

		@SuppressWarnings("unchecked")
		public T getMinValue(DataModel data, DataPath path) {
			return (T) safeBound(min, data, path);
		}

		@SuppressWarnings("unchecked")
		public T getMaxValue(DataModel data, DataPath path) {
			return (T) safeBound(max, data, path);
		}

		/**
		 * Unlike check, an unreadable group here yields no bound instead of an exception.
		 */
		private Object safeBound(String expression, DataModel data, DataPath path) {
			try {
				return bound(expression, data, path);
			} catch (GroupException e) {
				return null;
			}
		}
	}

	private class IntegerC extends Bounded<Long> implements IntegerConstraints {
		public boolean isGroupingUsed() {
			return grouping;
		}
	}

	private class FloatC extends Bounded<Double> implements FloatConstraints {
		public Integer getMinFractions() {
			return minFractions;
		}

		public Integer getMaxFractions() {
			return maxFractions;
		}

		public boolean isGroupingUsed() {
			return grouping;
		}
	}

	private class DateC extends Bounded<Calendar> implements DateConstraints {
		public Integer getDefaultYear() {
			return defaultYear;
		}

		public Integer getYear2kTakeover() {
			return year2kTakeover;
		}
	}

	private class TextC implements TextConstraints {
		public ValueType getValueType() {
			return type;
		}

		public Integer getMinLength() {
			return minLength;
		}

		public Integer getMaxLength() {
			return maxLength;
		}

		public StandardPattern getStandardPattern() {
			return pattern;
		}

		public String getEnumId() {
			return enumId;
		}

		public boolean isValueRestrictedToEnum() {
			// Matches the condition check uses to reject values outside the enumeration.
			return enumId != null && restricted;
		}

		public boolean isEnumStatic() {
			return enumId != null && model.enumeration(enumId).isStatic();
		}

		/**
		 * With all set, every entry is returned whatever its included condition; the group must
		 * exist before any condition is evaluated.
		 */
		public List<EnumEntry> getEnumEntries(DataModel data, DataPath path, boolean all) throws GroupException {
			if (enumId == null) {
				return null;
			}
			if (!data.contains(path)) {
				throw new GroupException(path);
			}
			List<EnumEntry> entries = new ArrayList<EnumEntry>();
			for (EnumEntryDef e : model.enumeration(enumId).getEntries()) {
				if (all || e.isIncluded(data, path)) {
					entries.add(e);
				}
			}
			return entries;
		}

		public String getValueText(DataModel data, DataPath path, Locale locale) throws GroupException {
			return text(data, path, getValue(data, path), locale);
		}

		public String getImportedValueText(DataModel data, DataPath path, Locale locale) throws GroupException {
			return text(data, path, getImportedValue(data, path), locale);
		}

		/**
		 * A value with no matching included entry, or a field without enumeration, is shown as its
		 * plain text; otherwise the entry text is formatted with parameters evaluated in the
		 * group.
		 */
		private String text(DataModel data, DataPath path, Object value, Locale locale) throws GroupException {
			if (value == null) {
				return null;
			}
			EnumEntryDef e = enumId == null ? null : entry(data, path, value);
			if (e == null) {
				return value.toString();
			}
			return new MessageFormat(model.getMetaModel().getStaticText(e.getTextKey(), locale), locale)
					.format(e.getTextParams(data, path));
		}
	}
}
