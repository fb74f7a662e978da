/*
 * Runs one SQL statement against the scripts: SELECT (filters LinkedIn takes are pushed to the
 * table's GET operation, every filter is applied to the rows that come back, then ORDER BY, LIMIT
 * and the projection), INSERT, UPDATE and DELETE through the POST, MERGE and DELETE operations,
 * and EXEC / {call} through a procedure's operation.
 */
package PellaLin;

import WelroMex.ScriptCatalog;
import WelroMex.qtb;
import WelroMex.Result;
import WelroMex.wmb;
import WelroMex.xpb;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.*;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.*;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.execute.Execute;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.*;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.update.UpdateSet;

class SqlEngine {

	/**
	 * Matches the JDBC escapes {call name(args)} and {? = call name(args)}; group 1 holds the name
	 * and group 2 the argument text, so "{call Foo(1, 'a')}" is rewritten in execute as "EXEC Foo
	 * 1, 'a'".
	 */
	private static final Pattern CALL = Pattern.compile("\\{\\s*(?:\\?\\s*=\\s*)?call\\s+([\\w.\\[\\]\"]+)\\s*(?:\\((.*)\\))?\\s*\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/** Stands for a procedure input in a WHERE: LinkedIn takes it, the rows do not carry it. */
	private static final Object INPUT = new Object();

	private final Session connection;
	/**
	 * The positional parameters of the statement being run, set by execute and read by param and
	 * exec; Session builds a new engine for each statement.
	 */
	private List<xpb> params;
	/**
	 * Consulted by check for unknown function names and called by value for each Function node.
	 */
	private final ScalarFunction functions = new ScalarFunction();

	SqlEngine(Session connection) {
		this.connection = connection;
	}

	Result execute(String sql, List<xpb> params) throws SQLException {
		this.params = params;
		String text = sql.trim();
		// Only one trailing semicolon is removed, so "x;;" still ends in one and fails to parse.
		if (text.endsWith(";")) text = text.substring(0, text.length() - 1);
		DriverLog log = connection.config().log();
		if (log != null) log.a(2, LogCategory.SQL, "Executing: {0}", text);
		Matcher call = CALL.matcher(text);
		// The JDBC call escape is rewritten as EXEC, so the parser yields an Execute for both
		// forms.
		if (call.matches()) text = "EXEC " + call.group(1) + (call.group(2) == null ? "" : " " + call.group(2));
		try {
			Statement statement;
			try {
				statement = CCJSqlParserUtil.parse(text);
			} catch (JSQLParserException e) {
				throw iic.b("The statement cannot be parsed: " + text);
			}
			// Only a plain SELECT is run; any other statement type, such as a set operation, falls
			// through to the error below.
			if (statement instanceof PlainSelect) return select((PlainSelect) statement);
			if (statement instanceof Insert) return insert((Insert) statement);
			if (statement instanceof Update) return update((Update) statement);
			if (statement instanceof Delete) return delete((Delete) statement);
			if (statement instanceof Execute) return exec((Execute) statement);
			throw iic.b("This kind of statement is not supported: " + text);
		} catch (Exception e) {
			// Failure wraps the checked exceptions raised inside eval and test, so it is unwrapped
			// here to log and rethrow the real cause.
			Exception cause = e instanceof Failure ? (Exception) e.getCause() : e;
			if (log != null) log.a(1, LogCategory.ERROR, cause);
			throw iic.b(cause);
		}
	}


	private Result select(PlainSelect select) throws Exception {
		if (select.getJoins() != null || select.getGroupBy() != null || select.getHaving() != null || select.getDistinct() != null)
			throw iic.b("Joins, GROUP BY, HAVING and DISTINCT are not supported.");
		Script script = null;
		List<Object[]> rows = new ArrayList<Object[]>();
		// A SELECT without FROM works on one empty row with no script, so its expressions are
		// evaluated once.
		if (select.getFromItem() == null) rows.add(new Object[0]);
		else if (!(select.getFromItem() instanceof Table)) throw iic.b("Only a table may follow FROM.");
		else {
			script = table(((Table) select.getFromItem()).getName());
			// The select list and the WHERE are checked before any request, so an unknown column
			// or function fails without calling LinkedIn.
			for (SelectItem<?> item : select.getSelectItems()) check(script, item.getExpression());
			check(script, select.getWhere());
			rows = rows(script, select.getWhere());
		}
		List<SelectItem<?>> items = select.getSelectItems();
		if (select.getOrderByElements() != null) {
			Comparator<Object[]> order = null;
			for (OrderByElement element : select.getOrderByElements()) {
				// orderKey turns positions and aliases into the select expression, so ORDER BY 2
				// or ORDER BY an alias sorts on the computed value.
				Expression key = orderKey(element.getExpression(), items);
				final Script s = script;
				// eval wraps checked failures in Failure so they can leave the comparator;
				// compareForOrder puts nulls first, and reversed puts them last for DESC.
				Comparator<Object[]> one = (a, b) -> compareForOrder(eval(key, a, s), eval(key, b, s));
				if (!element.isAsc()) one = one.reversed();
				// Each later ORDER BY key only breaks ties left by the earlier ones.
				order = order == null ? one : order.thenComparing(one);
			}
			rows.sort(order);
		}
		long offset = 0, limit = Long.MAX_VALUE;
		if (select.getLimit() != null) {
			if (select.getLimit().getRowCount() != null)
				limit = number(eval(select.getLimit().getRowCount(), null, script)).longValue();
			if (select.getLimit().getOffset() != null) offset = number(eval(select.getLimit().getOffset(), null, script)).longValue();
		}
		// An OFFSET clause of its own overrides the offset of the LIMIT o, n form.
		if (select.getOffset() != null) offset = number(eval(select.getOffset().getOffset(), null, script)).longValue();
		List<Object[]> page = new ArrayList<Object[]>();
		// With 25 rows, LIMIT 10 OFFSET 20 copies indexes 20 to 24, which is 5 rows; an offset
		// past the end gives an empty page, and LIMIT 0 also gives an empty page.
		for (long i = offset; i < rows.size() && page.size() < limit; i++) page.add(rows.get((int) i));
		return project(script, items, page);
	}

	/** The rows of a table that a WHERE selects: LinkedIn's answer to the pushed filters, filtered again here. */
	private List<Object[]> rows(Script script, Expression where) throws Exception {
		List<Object[]> rows;
		// op comes from the GET method block, while script.operation is the call made outside any
		// block; the two are tested separately below.
		String op = script.operation("GET");
		// Index rows are built from the scripts themselves, and no request is sent.
		if ("coreListIndexes".equals(script.operation)) rows = listIndexes();
		else if ("linkedinadoTestConnection".equals(script.operation)) {
			connection.testConnection();
			rows = new ArrayList<Object[]>();
			// One row of nulls, sized to the columns, is returned when the test succeeds; a
			// failure propagates instead.
			rows.add(new Object[script.columns.size()]);
		} else if ("linkedinadoSelect".equals(op)) {
			Map<String, Object> pushed = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			// Only the terms that push accepts reach LinkedIn, keyed by field name without regard
			// to case.
			push(script, where, pushed);
			rows = connection.select(script, pushed);
		} else
			throw iic.b("The table " + script.name + " cannot be read.");
		List<Object[]> selected = new ArrayList<Object[]>();
		// Each row is tested again against the whole WHERE, pushed terms included, so the result
		// holds even where LinkedIn returned more; terms on procedure inputs evaluate to INPUT and
		// pass.
		for (Object[] row : rows)
			if (where == null || test(where, row, script)) selected.add(row);
		return selected;
	}

	private List<Object[]> listIndexes() throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		// Each key column of each listed table whose script exists gives one index row named PK_
		// plus the table name; tables without a script are skipped.
		for (String[] entry : ScriptCatalog.getDefault().getTableList()) {
			Script table = connection.script(entry[2], false);
			if (table != null)
				for (Script.Field f : table.columns)
					if (f.is("key"))
						rows.add(new Object[] { "PK_" + table.name, f.name, qtb.CATALOG, qtb.SCHEMA, table.name, true, true,
								Text.or(f.get("xs:type"), "string"), "A" });
		}
		return rows;
	}

	/** Collects the top-level AND terms that LinkedIn can answer: Column = value and Column IN (...). */
	private void push(Script script, Expression where, Map<String, Object> pushed) throws Exception {
		// Only AND branches are descended, because narrowing LinkedIn's answer by a term under OR
		// or NOT could drop rows the WHERE selects.
		if (where instanceof AndExpression) {
			push(script, ((AndExpression) where).getLeftExpression(), pushed);
			push(script, ((AndExpression) where).getRightExpression(), pushed);
		} else if (where instanceof Parenthesis)
			push(script, ((Parenthesis) where).getExpression(), pushed);
		else if (where instanceof EqualsTo) {
			EqualsTo eq = (EqualsTo) where;
			Expression column = eq.getLeftExpression(), value = eq.getRightExpression();
			// The sides are swapped, so 'x' = Col is treated like Col = 'x'.
			if (!(column instanceof Column)) {
				column = value;
				value = eq.getLeftExpression();
			}
			Script.Field f = column instanceof Column ? field(script, (Column) column) : null;
			// A comparison between two columns is never pushed; the value is evaluated without a
			// row, so only literals and parameters are pushed, and a later term on the same column
			// replaces an earlier one.
			if (f != null && f.filterable() && f.supports("=") && !(value instanceof Column))
				pushed.put(f.name, eval(value, null, script));
		} else if (where instanceof InExpression && !((InExpression) where).isNot()
				&& ((InExpression) where).getLeftExpression() instanceof Column) {
			InExpression in = (InExpression) where;
			Script.Field f = field(script, (Column) in.getLeftExpression());
			// The IN values are pushed as a List, so Id IN (1, 2) pushes Id -> [1, 2]; this needs
			// other:supportedoperators to list IN.
			if (f != null && f.filterable() && f.supports("IN") && in.getRightExpression() instanceof ExpressionList) {
				List<Object> values = new ArrayList<Object>();
				for (Expression e : (ExpressionList<?>) in.getRightExpression()) values.add(eval(e, null, script));
				pushed.put(f.name, values);
			}
		}
	}

	/** Fails on a column the table lacks or a function nobody registered. */
	private void check(Script script, Expression expression) throws SQLException {
		if (expression == null) return;
		List<String> unknown = new ArrayList<String>();
		// Every problem is collected, but only the first one is reported.
		expression.accept(new ExpressionVisitorAdapter() {
			@Override
			public void visit(Column column) {
				if (field(script, column) == null) unknown.add("Unknown column " + column.getColumnName() + " in " + script.name + ".");
			}

			@Override
			public void visit(Function function) {
				if (!functions.has(function.getName())) unknown.add("Unknown function: " + function.getName() + ".");
				// super.visit walks into the arguments, so columns used inside functions are
				// checked too.
				super.visit(function);
			}
		});
		if (!unknown.isEmpty()) throw iic.b(unknown.get(0));
	}

	private Expression orderKey(Expression key, List<SelectItem<?>> items) throws SQLException {
		if (key instanceof LongValue) {
			// Positions count from 1, so ORDER BY 1 is the first select item; 0 or a number past
			// the item count fails.
			int position = (int) ((LongValue) key).getValue();
			if (position < 1 || position > items.size()) throw iic.b("ORDER BY position " + position + " is out of range.");
			return items.get(position - 1).getExpression();
		}
		// An alias matches without regard to case or quoting; a name that is no alias stays a
		// plain column reference.
		if (key instanceof Column)
			for (SelectItem<?> item : items)
				if (item.getAlias() != null && unquote(item.getAlias().getName()).equalsIgnoreCase(unquote(((Column) key).getColumnName())))
					return item.getExpression();
		return key;
	}

	private Result project(Script script, List<SelectItem<?>> items, List<Object[]> rows) throws Exception {
		List<wmb> columns = new ArrayList<wmb>();
		List<Expression> expressions = new ArrayList<Expression>();
		for (SelectItem<?> item : items) {
			Expression e = item.getExpression();
			// * expands to every script column in script order, each one evaluated by its name.
			if (e instanceof AllColumns) {
				if (script == null) throw iic.b("* needs a table.");
				for (Script.Field f : script.columns) {
					columns.add(column(script, f));
					expressions.add(new Column(f.name));
				}
				continue;
			}
			wmb column;
			// A name that is only a procedure input takes that input's metadata; its value
			// evaluates to INPUT, which converts to null.
			if (e instanceof Column) column = column(script, field(script, (Column) e));
			else
				column = new wmb(e.toString(), e instanceof LongValue ? Types.BIGINT : e instanceof DoubleValue ? Types.DOUBLE : Types.VARCHAR);
			if (item.getAlias() != null) column.label = unquote(item.getAlias().getName());
			columns.add(column);
			expressions.add(e);
		}
		Result result = new Result(columns.toArray(new wmb[0]), new qtb(script == null ? null : script.name));
		for (Object[] row : rows) {
			Object[] out = new Object[expressions.size()];
			// Each value is converted to the type of its result column.
			for (int i = 0; i < out.length; i++) out[i] = convert(eval(expressions.get(i), row, script), result.columns[i].sqlType);
			result.rows.add(out);
		}
		return result;
	}

	static wmb column(Script script, Script.Field f) {
		wmb column = new wmb(f.name, f.sqlType());
		column.table = script.name;
		// Key columns are not nullable, and every column is read-only when the script has no POST,
		// MERGE or DELETE block.
		column.nullable = !f.is("key");
		column.readOnly = f.is("readonly") || !script.isTable();
		// columnsize must be integer text, or parseInt throws.
		if (f.get("columnsize") != null) column.size = Integer.parseInt(f.get("columnsize"));
		return column;
	}


	private Script writable(Table table, String method, String kind) throws SQLException {
		Script script = table(table.getName());
		// The write must have its method block in the script: INSERT needs POST, UPDATE needs
		// MERGE and DELETE needs DELETE.
		if (script.operation(method) == null) throw iic.b("The table " + script.name + " does not support " + kind + ".");
		return script;
	}

	private Result insert(Insert insert) throws Exception {
		Script script = writable(insert.getTable(), "POST", "INSERT");
		if (insert.getColumns() == null || insert.getValues() == null) throw iic.b("INSERT needs a column list and VALUES.");
		ExpressionList<?> values = insert.getValues().getExpressions();
		// VALUES (a, b) can arrive as one parenthesised list that wraps the values; it is
		// unwrapped so its count compares with the column list.
		if (values.size() == 1 && values.get(0) instanceof ParenthesedExpressionList) values = (ExpressionList<?>) values.get(0);
		if (values.size() != insert.getColumns().size())
			throw iic.b("INSERT has " + insert.getColumns().size() + " columns but " + values.size() + " values.");
		Map<String, Object> row = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < values.size(); i++) {
			Script.Field f = writableField(script, insert.getColumns().get(i));
			// Values are evaluated without a row, so a table column named as a value gives null.
			row.put(f.name, eval(values.get(i), null, script));
		}
		// An explicit NULL counts as missing for the other:insertrequired columns.
		for (Script.Field f : script.columns)
			if (f.is("other:insertrequired") && row.get(f.name) == null)
				throw iic.b("The column " + f.name + " is required to insert into " + script.name + ".");
		Object key = connection.insert(script, row);
		Result result = new Result(null, new qtb(script.name));
		result.updateCount = 1;
		// Only the first key column in script order gets a generated key; when insert returns
		// null, that row holds null.
		for (Script.Field f : script.columns)
			if (f.is("key")) {
				result.generatedKeys = new Result(new wmb[] { column(script, f) }, new qtb(script.name));
				result.generatedKeys.rows.add(new Object[] { convert(key, f.sqlType()) });
				break;
			}
		return result;
	}

	private Script.Field writableField(Script script, Column column) throws SQLException {
		Script.Field f = field(script, column);
		if (f == null) throw iic.b("Unknown column " + column.getColumnName() + " in " + script.name + ".");
		if (f.is("readonly")) throw iic.b("The column " + f.name + " of " + script.name + " is read-only.");
		return f;
	}

	private Result update(Update update) throws Exception {
		Script script = writable(update.getTable(), "MERGE", "UPDATE");
		Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		for (UpdateSet set : update.getUpdateSets())
			for (int i = 0; i < set.getColumns().size(); i++) {
				Script.Field f = writableField(script, set.getColumn(i));
				// Besides not being read-only, a column must list UPDATE in
				// other:ispostbodyparameter to be set by UPDATE.
				if (!f.writes("UPDATE")) throw iic.b("The column " + f.name + " of " + script.name + " cannot be updated.");
				values.put(f.name, eval(set.getValue(i), null, script));
			}
		check(script, update.getWhere());
		Result result = new Result(null, new qtb(script.name));
		result.updateCount = 0;
		// The matching rows come from a GET with the WHERE pushed, and each one is updated by its
		// own call; with no WHERE, every row LinkedIn returns is updated.
		for (Object[] row : rows(script, update.getWhere())) {
			connection.update(script, row, values);
			result.updateCount++;
		}
		return result;
	}

	private Result delete(Delete delete) throws Exception {
		Script script = writable(delete.getTable(), "DELETE", "DELETE");
		check(script, delete.getWhere());
		Result result = new Result(null, new qtb(script.name));
		result.updateCount = 0;
		// As with UPDATE, each row the WHERE selects is deleted by its own call, and updateCount
		// counts the calls made.
		for (Object[] row : rows(script, delete.getWhere())) {
			connection.delete(script, row);
			result.updateCount++;
		}
		return result;
	}


	private Result exec(Execute exec) throws Exception {
		String name = unquote(exec.getName());
		Script script = connection.script(name, true);
		if (script == null) throw iic.b("Unknown procedure: " + name + ".");
		List<Script.Field> inputs = new ArrayList<Script.Field>();
		boolean wildcard = false;
		// An input named "*" lets any parameter name through and takes no position.
		for (Script.Field f : script.inputs)
			if ("*".equals(f.name)) wildcard = true;
			else inputs.add(f);
		Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		int position = 0;
		if (exec.getExprList() != null)
			for (Object o : exec.getExprList()) {
				Expression e = (Expression) o;
				// A Name = value argument is stored under its name; it is evaluated with no
				// script, so a bare column name as the value fails as unknown.
				if (e instanceof EqualsTo && ((EqualsTo) e).getLeftExpression() instanceof Column)
					values.put(unquote(((Column) ((EqualsTo) e).getLeftExpression()).getColumnName()), eval(((EqualsTo) e).getRightExpression(), null, null));
				else if (e instanceof JdbcParameter && param((JdbcParameter) e).output && !param((JdbcParameter) e).set) continue;
				else {
					// Positional arguments fill the non-wildcard inputs in script order.
					if (position >= inputs.size()) throw iic.b("The procedure " + script.name + " takes " + inputs.size() + " parameters.");
					values.put(inputs.get(position++).name, eval(e, null, null));
				}
			}
		// Named parameters that have been set replace positional values under the same name.
		if (params != null)
			for (xpb p : params)
				if (p.name != null && p.set) values.put(p.name, p.value);
		for (String given : values.keySet())
			if (!wildcard && script.input(given) == null)
				throw iic.b("Unknown parameter " + given + " of procedure " + script.name + ".");
		for (Script.Field f : inputs) {
			// A default is applied before the required test, so a required input that has a
			// default never fails.
			if (values.get(f.name) == null && f.get("default") != null) values.put(f.name, f.get("default"));
			if (values.get(f.name) == null && f.is("required"))
				throw iic.b("The parameter " + f.name + " is required by procedure " + script.name + ".");
		}
		Map<String, Object> outputs;
		// Clearing the metadata cache is handled here without a request; Success is always true,
		// since the count dropped is never negative.
		if ("coreClearMetadataCache".equals(script.operation)) {
			outputs = new TreeMap<String, Object>();
			outputs.put("Success", connection.clearScripts((String) values.get("CacheType"), (String) values.get("Name")) >= 0);
		} else
			outputs = connection.call(script, values);
		List<wmb> columns = new ArrayList<wmb>();
		for (Script.Field f : script.outputs) columns.add(column(script, f));
		// With no declared outputs, the columns come from the returned map: Boolean values become
		// BOOLEAN and all others VARCHAR.
		if (columns.isEmpty())
			for (String key : outputs.keySet())
				columns.add(new wmb(key, outputs.get(key) instanceof Boolean ? Types.BOOLEAN : Types.VARCHAR));
		Result result = new Result(columns.toArray(new wmb[0]), new qtb(script.name));
		result.procedure = true;
		Object[] row = new Object[columns.size()];
		// An output the call did not return becomes null; the result always has exactly one row.
		for (int i = 0; i < row.length; i++) row[i] = convert(outputs.get(columns.get(i).name), columns.get(i).sqlType);
		result.rows.add(row);
		return result;
	}


	private Script table(String name) throws SQLException {
		Script script = connection.script(unquote(name), false);
		if (script == null) throw iic.b("Unknown table: " + unquote(name) + ".");
		return script;
	}

	static String unquote(String name) {
		if (name != null && name.length() >= 2 && (name.charAt(0) == '"' || name.charAt(0) == '[' || name.charAt(0) == '`'))
			return name.substring(1, name.length() - 1);
		return name;
	}

	private static Script.Field field(Script script, Column column) {
		if (script == null) return null;
		String name = unquote(column.getColumnName());
		Script.Field f = script.column(name);
		// A table column wins over an input of the same name; with no script, nothing is found.
		return f != null ? f : script.input(name);
	}

	private xpb param(JdbcParameter p) throws SQLException {
		// A parameter without an index counts as the first; indexes count from 1 into params.
		int index = p.getIndex() == null ? 1 : p.getIndex();
		if (params == null || index > params.size()) throw iic.b("No value was given for parameter " + index + ".");
		return params.get(index - 1);
	}

	private Object eval(Expression e, Object[] row, Script script) {
		try {
			// Runtime exceptions pass through, and checked ones are wrapped in Failure, so eval
			// can be used inside comparators.
			return value(e, row, script);
		} catch (RuntimeException x) {
			throw x;
		} catch (Exception x) {
			throw new Failure(x);
		}
	}

	/** Carries a checked failure out of a comparator or an evaluation. */
	private static class Failure extends RuntimeException {
		Failure(Exception cause) {
			super(cause);
		}
	}

	private Object value(Expression e, Object[] row, Script script) throws Exception {
		// getNotExcapedValue turns a doubled quote '' into a single quote.
		if (e instanceof StringValue) return ((StringValue) e).getNotExcapedValue();
		if (e instanceof LongValue) return ((LongValue) e).getValue();
		if (e instanceof DoubleValue) return ((DoubleValue) e).getValue();
		if (e instanceof NullValue) return null;
		if (e instanceof JdbcParameter) return param((JdbcParameter) e).value;
		if (e instanceof Parenthesis) return value(((Parenthesis) e).getExpression(), row, script);
		if (e instanceof SignedExpression) {
			Object v = value(((SignedExpression) e).getExpression(), row, script);
			// A minus sign gives a negated BigDecimal, so -5 evaluates to BigDecimal -5; a plus
			// sign leaves the value unchanged.
			return ((SignedExpression) e).getSign() == '-' ? number(v).negate() : v;
		}
		if (e instanceof Column) {
			String name = unquote(((Column) e).getColumnName());
			// A column value is read by its position in script.columns, so rows must follow that
			// order; with no row, it is null.
			for (int i = 0; script != null && i < script.columns.size(); i++)
				if (script.columns.get(i).name.equalsIgnoreCase(name)) return row == null ? null : row[i];
			// A name that is only a procedure input yields the INPUT marker, because the rows do
			// not carry inputs.
			if (field(script, (Column) e) != null) return INPUT;
			throw iic.b("Unknown column " + name + ".");
		}
		if (e instanceof Function) {
			List<String> args = new ArrayList<String>();
			if (((Function) e).getParameters() != null)
				for (Expression a : ((Function) e).getParameters()) {
					Object v = value(a, row, script);
					// Arguments are passed as text, with null kept; a Double 2.0 is passed as "2".
					args.add(v == null ? null : text(v));
				}
			return functions.call(((Function) e).getName(), args);
		}
		// Any other expression is evaluated as a condition and yields a Boolean.
		return test(e, row, script);
	}

	private boolean test(Expression e, Object[] row, Script script) {
		try {
			return condition(e, row, script);
		} catch (RuntimeException x) {
			throw x;
		} catch (Exception x) {
			throw new Failure(x);
		}
	}

	private boolean condition(Expression e, Object[] row, Script script) throws Exception {
		if (e instanceof AndExpression)
			return condition(((AndExpression) e).getLeftExpression(), row, script) && condition(((AndExpression) e).getRightExpression(), row, script);
		if (e instanceof OrExpression)
			return condition(((OrExpression) e).getLeftExpression(), row, script) || condition(((OrExpression) e).getRightExpression(), row, script);
		if (e instanceof NotExpression) return !condition(((NotExpression) e).getExpression(), row, script);
		if (e instanceof Parenthesis) return condition(((Parenthesis) e).getExpression(), row, script);
		if (e instanceof IsNullExpression) {
			Object v = value(((IsNullExpression) e).getLeftExpression(), row, script);
			// INPUT passes both IS NULL and IS NOT NULL, because the row cannot tell.
			return v == INPUT || (v == null) != ((IsNullExpression) e).isNot();
		}
		if (e instanceof LikeExpression) {
			LikeExpression like = (LikeExpression) e;
			Object v = value(like.getLeftExpression(), row, script), p = value(like.getRightExpression(), row, script);
			if (v == INPUT) return true;
			if (v == null || p == null) return false;
			return like(text(v), text(p)) != like.isNot();
		}
		if (e instanceof InExpression) {
			InExpression in = (InExpression) e;
			Object v = value(in.getLeftExpression(), row, script);
			if (v == INPUT) return true;
			boolean found = false;
			for (Expression item : (ExpressionList<?>) in.getRightExpression())
				found |= equal(in.getLeftExpression(), v, value(item, row, script), script);
			// A null left side never matches, whether the test is IN or NOT IN.
			return v != null && found != in.isNot();
		}
		if (e instanceof ComparisonOperator) {
			BinaryExpression c = (BinaryExpression) e;
			Object left = value(c.getLeftExpression(), row, script), right = value(c.getRightExpression(), row, script);
			// A comparison with an input is left to LinkedIn and counts as true here.
			if (left == INPUT || right == INPUT) return true;
			if (left == null || right == null) return false;
			if (e instanceof EqualsTo)
				return equal(c.getLeftExpression(), left, right, script) || equal(c.getRightExpression(), right, left, script);
			if (e instanceof NotEqualsTo)
				return !equal(c.getLeftExpression(), left, right, script) && !equal(c.getRightExpression(), right, left, script);
			int order = compare(left, right);
			if (e instanceof GreaterThan) return order > 0;
			if (e instanceof GreaterThanEquals) return order >= 0;
			if (e instanceof MinorThan) return order < 0;
			if (e instanceof MinorThanEquals) return order <= 0;
		}
		if (e instanceof Column || e instanceof Function || e instanceof JdbcParameter) {
			Object v = value(e, row, script);
			// A bare column, function or parameter is true when it is Boolean TRUE or the text
			// "true" in any case.
			return v == INPUT || Boolean.TRUE.equals(v) || "true".equalsIgnoreCase(String.valueOf(v));
		}
		throw iic.b("This condition is not supported: " + e);
	}

	/** Equality as the column means it: ids of URNs, URNs of bare ids, any member of a comma list. */
	private boolean equal(Expression side, Object value, Object other, Script script) {
		if (value == null || other == null) return false;
		Script.Field f = side instanceof Column ? field(script, (Column) side) : null;
		// Column rules apply only when the other value is not a number and this one is not a
		// timestamp; otherwise compare decides.
		if (f != null && !(other instanceof Number) && !(value instanceof Timestamp)) {
			String a = text(value), b = text(other);
			if (f.is("other:extractId")) {
				a = LinkedInApi.extractId(a);
				b = LinkedInApi.extractId(b);
			}
			String urnType = f.get("other:generateUrnFromEntityType");
			if (urnType != null) b = LinkedInApi.urn(urnType, b);
			// On a filterable column, a comma list matches any trimmed member, so the value "b"
			// equals "a, b".
			if (f.filterable() && b.contains(",")) {
				for (String part : b.split(","))
					if (part.trim().equals(a)) return true;
				return false;
			}
			// Text equality is case-sensitive.
			return a.equals(b);
		}
		return compare(value, other) == 0;
	}

	/** SQL LIKE (% and _, escaped by a backslash) without regard to case; a null pattern matches all. */
	static boolean like(String value, String pattern) {
		// A null value matches only a null pattern, and a null pattern matches everything.
		if (pattern == null || value == null) return pattern == null;
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char ch = pattern.charAt(i);
			// A backslash quotes the next character, and a trailing backslash is literal, so
			// "a\_%" means a, a literal underscore, then anything.
			regex.append(ch == '\\' && i + 1 < pattern.length() ? Pattern.quote("" + pattern.charAt(++i)) : ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote("" + ch));
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
	}

	private static int compareForOrder(Object a, Object b) {
		// Null sorts before every value, and two nulls are equal.
		if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
		return compare(a, b);
	}

	static int compare(Object a, Object b) {
		// A timestamp on either side makes both sides convert to Timestamp through epochMillis.
		if (a instanceof Timestamp || b instanceof Timestamp)
			return Long.compare(((Timestamp) convert(a, Types.TIMESTAMP)).getTime(), ((Timestamp) convert(b, Types.TIMESTAMP)).getTime());
		if (a instanceof Boolean || b instanceof Boolean) return text(a).compareToIgnoreCase(text(b));
		BigDecimal x = decimal(a), y = decimal(b);
		// Numeric order applies only when both parse and at least one is a Number, so the texts
		// "10" and "9" compare as text and "10" sorts first.
		if (x != null && y != null && (a instanceof Number || b instanceof Number)) return x.compareTo(y);
		return text(a).compareTo(text(b));
	}

	private static BigDecimal decimal(Object v) {
		try {
			// Null becomes the text "null", which does not parse, so it gives null.
			return new BigDecimal(text(v).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static BigDecimal number(Object v) throws SQLException {
		BigDecimal d = v == null ? null : decimal(v);
		if (d == null) throw iic.b("A number was expected: " + v);
		return d;
	}

	static String text(Object v) {
		if (v instanceof Double || v instanceof BigDecimal) {
			BigDecimal d = new BigDecimal(v.toString());
			// A zero fraction is dropped, so 2.0 gives "2" while 2.5 is kept as it is.
			return d.scale() > 0 && d.stripTrailingZeros().scale() <= 0 ? d.toBigInteger().toString() : v.toString();
		}
		return String.valueOf(v);
	}

	/** A value as the JDBC type of its column. */
	static Object convert(Object v, int sqlType) {
		// JSONObject.NULL and the INPUT marker both become SQL null.
		if (v == null || v == org.json.JSONObject.NULL || v == INPUT) return null;
		switch (sqlType) {
		case Types.INTEGER:
			// intValueExact throws on a fraction or an overflow, so "2.5" fails for an INTEGER
			// column.
			return v instanceof Integer ? v : Integer.valueOf(new BigDecimal(text(v).trim()).intValueExact());
		case Types.BIGINT:
			return v instanceof Long ? v : Long.valueOf(new BigDecimal(text(v).trim()).longValueExact());
		case Types.DOUBLE:
			return v instanceof Double ? v : Double.valueOf(text(v).trim());
		case Types.DECIMAL:
			return v instanceof BigDecimal ? v : new BigDecimal(text(v).trim());
		case Types.BOOLEAN:
			// Only "true" in any case or "1" gives true.
			return v instanceof Boolean ? v : Boolean.valueOf("true".equalsIgnoreCase(text(v).trim()) || "1".equals(text(v).trim()));
		case Types.TIMESTAMP:
			return v instanceof Timestamp ? v : new Timestamp(epochMillis(v));
		default:
			return v instanceof String ? v : text(v);
		}
	}

	/** Epoch milliseconds of a timestamp, a number, or a date text (ISO, JDBC escape or date). */
	static long epochMillis(Object v) {
		if (v instanceof java.util.Date) return ((java.util.Date) v).getTime();
		if (v instanceof Number) return ((Number) v).longValue();
		String s = text(v).trim();
		// A bare integer is taken as epoch milliseconds.
		if (s.matches("-?\\d+")) return Long.parseLong(s);
		// A date alone is taken as midnight in the JVM's default time zone.
		if (s.matches("\\d{4}-\\d{2}-\\d{2}")) return java.sql.Date.valueOf(LocalDate.parse(s)).getTime();
		if (s.endsWith("Z") || s.matches(".*[+-]\\d{2}:\\d{2}$")) return Instant.parse(s.replace(' ', 'T')).toEpochMilli();
		// Text with no zone is read as local time, with a T separator accepted.
		return Timestamp.valueOf(s.replace('T', ' ')).getTime();
	}
}
