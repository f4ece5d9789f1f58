/*
 * Parses text in the rule language into an immutable tree of Literal, Reference, Call and
 * Operation nodes, then evaluates that tree against a Resolver, which supplies element values and
 * the rows of tables. The Parser is a recursive descent whose methods run from loosest to tightest
 * binding: or, and, not, one comparison, + and -, * and /, unary minus, then primaries. Each
 * parsed tree is kept in a static cache keyed by its text, so one tree is shared by every caller.
 * Evaluation goes through the helpers same, compare and arithmetic, which treat null and '' as
 * empty.
 */
package com.calbetra.expression;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.calbetra.data.GroupException;

/**
 * A parsed expression of the model's rule language: literals (numbers, 'text', true, false, null),
 * element ids, the operators or, and, not, = != &lt; &lt;= &gt; &gt;=, + - * / and parentheses, and
 * the functions sum(column), count(table), if(condition, then, else) and empty(value).
 * In arithmetic an empty value counts as 0; whole numbers stay whole unless divided.
 */
public abstract class Expression {

	/**
	 * Two threads may parse the same text at once; the later put replaces the earlier tree, and
	 * both trees have the same structure.
	 */
	private static final Map<String, Expression> CACHE = new ConcurrentHashMap<String, Expression>();

	public abstract Object evaluate(Resolver resolver) throws GroupException;

	/** Adds the element ids that the expression names. */
	protected abstract void collectReferences(Set<String> ids);

	/**
	 * Builds a new set on each call. For if(a, b, c) it holds the ids of all three arguments,
	 * whichever branch evaluation would take.
	 */
	public Set<String> getReferences() {
		Set<String> ids = new HashSet<String>();
		collectReferences(ids);
		return Collections.unmodifiableSet(ids);
	}

	/** @return the parsed expression, cached by its text */
	public static Expression parse(String text) throws ParseError {
		// A text that fails to parse throws before the put, so it is parsed again on every call.
		Expression e = CACHE.get(text);
		if (e == null) {
			e = new Parser(text).parseAll();
			CACHE.put(text, e);
		}
		return e;
	}

	public static boolean isTrue(Object value) {
		return Boolean.TRUE.equals(value);
	}

	/**
	 * '' counts as empty just as null does, so '' = null is true, while '' = 0 is false.
	 */
	public static boolean isEmpty(Object value) {
		return value == null || "".equals(value);
	}

	private static final class Literal extends Expression {
		private final Object value;

		Literal(Object value) {
			this.value = value;
		}

		public Object evaluate(Resolver r) {
			return value;
		}

		protected void collectReferences(Set<String> ids) {
		}
	}

	private static final class Reference extends Expression {
		private final String id;

		Reference(String id) {
			this.id = id;
		}

		public Object evaluate(Resolver r) throws GroupException {
			return r.get(id);
		}

		protected void collectReferences(Set<String> ids) {
			ids.add(id);
		}
	}

	private static final class Call extends Expression {
		private final String name;
		private final List<Expression> args;

		Call(String name, List<Expression> args) {
			this.name = name;
			this.args = args;
		}

		public Object evaluate(Resolver r) throws GroupException {
			switch (name) {
			// The total starts at 0L, so an empty table sums to a whole 0. It turns into a Double
			// at the first Double value: for rows 2 and 3.5, 0+2 gives 2L, then 2+3.5 gives 5.5.
			case "sum": {
				Object total = 0L;
				// call() admits only a Reference as the argument of sum and count, so this cast
				// holds for every parsed tree.
				String column = ((Reference) args.get(0)).id;
				for (Resolver row : r.rows(column)) {
					total = arithmetic('+', total, row.get(column));
				}
				return total;
			}
			case "count":
				// Returned as a long, so the count stays whole when used in +, - or *.
				return (long) r.rows(((Reference) args.get(0)).id).size();
			case "if":
				// Only the chosen branch is evaluated.
				return isTrue(args.get(0).evaluate(r)) ? args.get(1).evaluate(r) : args.get(2).evaluate(r);
			case "empty":
				return isEmpty(args.get(0).evaluate(r));
			default:
				throw new IllegalStateException(name);
			}
		}

		protected void collectReferences(Set<String> ids) {
			for (Expression arg : args) {
				arg.collectReferences(ids);
			}
		}
	}

	private static final class Operation extends Expression {
		private final String op;
		private final Expression left;
		private final Expression right;

		Operation(String op, Expression left, Expression right) {
			this.op = op;
			this.left = left;
			this.right = right;
		}

		public Object evaluate(Resolver r) throws GroupException {
			// These four cases return before both operands are evaluated. not and neg have no
			// right operand, and and/or skip the right side once the left side decides the result.
			switch (op) {
			case "not":
				return !isTrue(left.evaluate(r));
			case "neg":
				// Negation is computed as 0 minus x, so a Long stays a Long and an empty value
				// negates to 0L.
				return arithmetic('-', 0L, left.evaluate(r));
			case "and":
				return isTrue(left.evaluate(r)) && isTrue(right.evaluate(r));
			case "or":
				return isTrue(left.evaluate(r)) || isTrue(right.evaluate(r));
			default:
				break;
			}
			Object a = left.evaluate(r);
			Object b = right.evaluate(r);
			switch (op) {
			case "=":
				return same(a, b);
			case "!=":
				return !same(a, b);
			case "<":
			case "<=":
			case ">":
			case ">=":
				// Each ordering operator is false when either side is null, even when both sides
				// are null.
				if (a == null || b == null) {
					return false;
				}
				int c = compare(a, b);
				return op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
			default:
				// Reached only for the four arithmetic operators.
				return arithmetic(op.charAt(0), a, b);
			}
		}

		protected void collectReferences(Set<String> ids) {
			left.collectReferences(ids);
			if (right != null) {
				right.collectReferences(ids);
			}
		}
	}

	/**
	 * Numbers are compared by value across types, so 2 = 2.0 is true. Calendars count as equal
	 * when compareTo finds the same time, even if equals differs.
	 */
	private static boolean same(Object a, Object b) {
		if (isEmpty(a) || isEmpty(b)) {
			return isEmpty(a) && isEmpty(b);
		}
		if (a instanceof Number && b instanceof Number) {
			return compare(a, b) == 0;
		}
		return a.equals(b) || (a instanceof Calendar && b instanceof Calendar && compare(a, b) == 0);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			// Long and Double are both compared as double, so 1 compared with 1.0 gives 0.
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return ((Comparable) a).compareTo(b);
	}

	/**
	 * An empty operand counts as 0L. A non-number operand makes the cast throw a
	 * ClassCastException.
	 */
	static Object arithmetic(char op, Object a, Object b) {
		Number x = a == null ? 0L : (Number) a;
		Number y = b == null ? 0L : (Number) b;
		// Division always goes through double, so 7/2 gives 3.5, while 7*2 stays the long 14.
		if (op != '/' && x instanceof Long && y instanceof Long) {
			long l = x.longValue(), m = y.longValue();
			return op == '+' ? l + m : op == '-' ? l - m : l * m;
		}
		double d = x.doubleValue(), e = y.doubleValue();
		return op == '+' ? d + e : op == '-' ? d - e : op == '*' ? d * e : d / e;
	}

	/** Recursive descent over the rule language. */
	private static final class Parser {
		private final String text;
		private int pos;

		Parser(String text) {
			this.text = text;
		}

		Expression parseAll() throws ParseError {
			Expression e = or();
			skip();
			// Text left over after a complete expression is rejected, so "a b" fails at b.
			if (pos < text.length()) {
				throw new ParseError(text, pos, "unexpected '" + text.charAt(pos) + "'");
			}
			return e;
		}

		private Expression or() throws ParseError {
			Expression e = and();
			while (word("or")) {
				e = new Operation("or", e, and());
			}
			return e;
		}

		private Expression and() throws ParseError {
			Expression e = not();
			while (word("and")) {
				e = new Operation("and", e, not());
			}
			return e;
		}

		private Expression not() throws ParseError {
			// not recurses, so "not not a" parses. It binds looser than a comparison, so "not a =
			// b" means not (a = b).
			return word("not") ? new Operation("not", not(), null) : comparison();
		}

		private Expression comparison() throws ParseError {
			Expression e = sum();
			// Each two-character operator is tried before its one-character prefix; otherwise "<="
			// would match "<" and then fail on "=". Only one comparison is taken, so "a < b < c"
			// fails in parseAll at the second "<".
			for (String op : new String[] { "!=", "<=", ">=", "=", "<", ">" }) {
				if (symbol(op)) {
					return new Operation(op, e, sum());
				}
			}
			return e;
		}

		private Expression sum() throws ParseError {
			Expression e = product();
			while (true) {
				if (symbol("+")) {
					e = new Operation("+", e, product());
				} else if (symbol("-")) {
					e = new Operation("-", e, product());
				} else {
					return e;
				}
			}
		}

		private Expression product() throws ParseError {
			Expression e = unary();
			while (true) {
				if (symbol("*")) {
					e = new Operation("*", e, unary());
				} else if (symbol("/")) {
					e = new Operation("/", e, unary());
				} else {
					return e;
				}
			}
		}

		private Expression unary() throws ParseError {
			// Unary minus binds tighter than * and /, so "-a*b" is (-a)*b.
			return symbol("-") ? new Operation("neg", unary(), null) : primary();
		}

		private Expression primary() throws ParseError {
			skip();
			if (pos >= text.length()) {
				throw new ParseError(text, pos, "unexpected end");
			}
			char c = text.charAt(pos);
			if (symbol("(")) {
				Expression e = or();
				expect(")");
				return e;
			}
			// A text literal runs to the next occurrence of the same quote and has no escapes:
			// 'it"s' is one literal.
			if (c == '\'' || c == '"') {
				int end = text.indexOf(c, pos + 1);
				if (end < 0) {
					throw new ParseError(text, pos, "unterminated text");
				}
				String s = text.substring(pos + 1, end);
				pos = end + 1;
				return new Literal(s);
			}
			if (Character.isDigit(c)) {
				int start = pos;
				while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
					pos++;
				}
				String n = text.substring(start, pos);
				// A number containing a dot becomes a Double, otherwise a Long: "15" gives 15L and
				// "1.5" gives 1.5.
				return new Literal(n.contains(".") ? (Object) Double.valueOf(n) : (Object) Long.valueOf(n));
			}
			if (Character.isJavaIdentifierStart(c)) {
				int start = pos;
				// Dots are part of an id, so "a.b" is a single reference.
				while (pos < text.length() && (Character.isJavaIdentifierPart(text.charAt(pos)) || text.charAt(pos) == '.')) {
					pos++;
				}
				String id = text.substring(start, pos);
				switch (id) {
				case "true":
					return new Literal(Boolean.TRUE);
				case "false":
					return new Literal(Boolean.FALSE);
				case "null":
					return new Literal(null);
				default:
					break;
				}
				// An identifier directly followed by "(" is a function call. true, false and null
				// are matched before this check.
				if (symbol("(")) {
					return call(id, start);
				}
				return new Reference(id);
			}
			throw new ParseError(text, pos, "unexpected '" + c + "'");
		}

		private Expression call(String name, int start) throws ParseError {
			List<Expression> args = new ArrayList<Expression>();
			if (!symbol(")")) {
				do {
					args.add(or());
				} while (symbol(","));
				expect(")");
			}
			// The name is checked before the count, so an unknown function is reported as unknown,
			// whatever its arguments.
			int arity = name.equals("if") ? 3 : 1;
			if (!(name.equals("sum") || name.equals("count") || name.equals("if") || name.equals("empty"))) {
				throw new ParseError(text, start, "unknown function " + name);
			}
			// sum and count must name an element id, such as sum(amount); sum(1) is rejected.
			if (args.size() != arity || (!name.equals("if") && !name.equals("empty") && !(args.get(0) instanceof Reference))) {
				throw new ParseError(text, start, "wrong arguments for " + name);
			}
			return new Call(name, args);
		}

		private void skip() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}

		private boolean symbol(String s) {
			skip();
			if (text.startsWith(s, pos)) {
				pos += s.length();
				return true;
			}
			return false;
		}

		private boolean word(String w) {
			skip();
			int end = pos + w.length();
			// A word only matches when no identifier character follows it, so an id such as
			// "android" is not read as "and" followed by "roid".
			if (text.startsWith(w, pos) && (end == text.length() || !Character.isJavaIdentifierPart(text.charAt(end)))) {
				pos = end;
				return true;
			}
			return false;
		}

		private void expect(String s) throws ParseError {
			if (!symbol(s)) {
				throw new ParseError(text, pos, "'" + s + "' expected");
			}
		}
	}
}
