/*
 * ResultSet base: an H2 SimpleResultSet over a command's rows, with the driver's metadata and
 * statement and the getters SimpleResultSet lacks for our values.
 */
package WelroMex;

import PellaLin.iic;
import PellaLin.Session;

import java.io.*;
import java.math.*;
import java.sql.*;
import java.sql.Date;
import java.time.*;
import java.util.*;

import org.h2.tools.SimpleResultSet;

/**
 * All of the command's rows are loaded when the object is built, so reading never goes back to the
 * Result.
 */
public class yhc extends SimpleResultSet {

	private final Result cmd;
	private final ResultSetMetaData meta;
	private int fetchSize, fetchDirection = FETCH_FORWARD;

	public yhc(Result cmd, Session conn) throws SQLException {
		this.cmd = cmd;
		// Columns are added before rows because SimpleResultSet needs to know its columns before
		// it can accept a row.
		for (wmb c : cmd.columns)
			addColumn(c.label, c.sqlType, wmb.typeName(c.sqlType), zhc.precision(c), zhc.scale(c.sqlType));
		for (Object[] row : cmd.rows)
			addRow(row);
		// With auto-close on, SimpleResultSet closes itself once the last row has been read;
		// turning it off keeps the getters and the metadata working after next returns false.
		setAutoClose(false);
		// The metadata is built once here, and getMetaData returns the same object on every call.
		meta = ResultSets.metaData(conn, cmd.columns, cmd.table);
	}

	/**
	 * A null value, or one already of type t, is returned as it is; any other value is converted,
	 * with its text trimmed first. For example, to(" 42 ", Integer.class) reads "42" through
	 * BigDecimal and returns 42, and to(Boolean.TRUE, Long.class) returns 1.
	 */
	public static <T> T to(Object v, Class<T> t) throws SQLException {
		if (v == null || t.isInstance(v))
			return t.cast(v);
		String s = v.toString().trim();
		try {
			Object r;
			if (t == String.class)
				r = v instanceof byte[] b ? Base64.getEncoder().encodeToString(b) : String.valueOf(v);
			else if (t == Boolean.class)
				r = v instanceof Number n ? n.doubleValue() != 0 : bool(s);
			else if (Number.class.isAssignableFrom(t)) {
				// Text goes through BigDecimal, so "1e3" becomes 1000, and a fraction is cut off
				// by intValue or longValue: "2.9" read as Integer gives 2.
				Number n = v instanceof Number x ? x : v instanceof Boolean x ? (x ? 1 : 0) : new BigDecimal(s);
				// These narrowing conversions do no range check, so a value such as 3000000000
				// read as Integer wraps around instead of failing.
				if (t == Integer.class) r = n.intValue();
				else if (t == Long.class) r = n.longValue();
				else if (t == Double.class) r = n.doubleValue();
				else if (t == Float.class) r = n.floatValue();
				else if (t == Short.class) r = n.shortValue();
				else if (t == Byte.class) r = n.byteValue();
				else if (t == BigInteger.class) r = new BigDecimal(n.toString()).toBigInteger();
				else r = new BigDecimal(n.toString());
			} else if (t == byte[].class)
				r = Base64.getDecoder().decode(s);
			else if (t == Timestamp.class)
				r = v instanceof java.util.Date d ? new Timestamp(d.getTime()) : v instanceof Number n ? new Timestamp(n.longValue()) : ts(s);
			else if (t == Date.class || t == Time.class) {
				// Date and Time are derived from a Timestamp, so they accept the same inputs:
				// another Date, epoch milliseconds, or date text.
				Timestamp ts = to(v, Timestamp.class);
				r = t == Date.class ? new Date(ts.getTime()) : new Time(ts.getTime());
			} else
				throw iic.b("A " + v.getClass().getSimpleName() + " cannot be read as " + t.getSimpleName() + ".");
			return t.cast(r);
		} catch (RuntimeException e) {
			// A parse failure such as NumberFormatException or DateTimeParseException becomes a
			// single error that names both the value and the target type.
			throw iic.b("The value '" + v + "' cannot be read as " + t.getSimpleName() + ".");
		}
	}

	private static boolean bool(String s) {
		// Only true or false in any case, 1 or 0 are accepted; text such as "yes" throws here and
		// is then reported as the "cannot be read" error.
		if (!s.matches("(?i)true|false|1|0"))
			throw new IllegalArgumentException(s);
		return s.equalsIgnoreCase("true") || s.equals("1");
	}

	/**
	 * Text that is all digits is read as epoch milliseconds; a bare yyyy-mm-dd date gets midnight
	 * added; text that ends in Z or a ±hh:mm offset is parsed as an offset date-time; anything
	 * else is read by Timestamp.valueOf in the JVM's time zone.
	 */
	private static Timestamp ts(String s) {
		if (s.matches("-?\\d+"))
			return new Timestamp(Long.parseLong(s));
		if (s.matches("\\d{4}-\\d{2}-\\d{2}"))
			s += " 00:00:00";
		return s.matches(".*(Z|[+-]\\d{2}:\\d{2})$") ? Timestamp.from(OffsetDateTime.parse(s.replace(' ', 'T')).toInstant()) : Timestamp.valueOf(s.replace('T', ' '));
	}

	@Override
	public boolean next() throws SQLException {
		// Calling next on a closed set fails with an error instead of reaching SimpleResultSet.
		if (isClosed())
			throw iic.b("The result set is closed.");
		return super.next();
	}

	@Override
	public void close() {
		super.close();
		// Only a statement that is a bic is told which result set closed.
		if (cmd.statement instanceof bic b)
			b.closed(this);
	}

	@Override
	public ResultSetMetaData getMetaData() { return meta; }
	@Override
	public Statement getStatement() { return cmd.statement; }
	@Override
	public int getFetchSize() { return fetchSize; }
	@Override
	public int getFetchDirection() { return fetchDirection; }

	@Override
	public void setFetchSize(int rows) throws SQLException {
		// The fetch size is only stored and reported back; zero is allowed and a negative size is
		// refused.
		if (rows < 0)
			throw iic.b("The fetch size cannot be negative.");
		fetchSize = rows;
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException { fetchDirection = bic.direction(direction); }

	/**
	 * These getters go through getObject(i, Class) and so through to, which means a column holding
	 * text or epoch numbers can still be read as a date or time.
	 */
	public Date getDate(int i) throws SQLException { return getObject(i, Date.class); }
	public Time getTime(int i) throws SQLException { return getObject(i, Time.class); }
	public Timestamp getTimestamp(int i) throws SQLException { return getObject(i, Timestamp.class); }
	/**
	 * The Calendar argument is ignored, so values come out as to builds them.
	 */
	public Date getDate(int i, Calendar c) throws SQLException { return getDate(i); }
	public Date getDate(String n, Calendar c) throws SQLException { return getDate(findColumn(n)); }
	public Time getTime(int i, Calendar c) throws SQLException { return getTime(i); }
	public Time getTime(String n, Calendar c) throws SQLException { return getTime(findColumn(n)); }
	public Timestamp getTimestamp(int i, Calendar c) throws SQLException { return getTimestamp(i); }
	public Timestamp getTimestamp(String n, Calendar c) throws SQLException { return getTimestamp(findColumn(n)); }
	public <T> T getObject(int i, Class<T> t) throws SQLException { return to(getObject(i), t); }
	/**
	 * The value is rounded HALF_UP, so 2.345 at scale 2 gives 2.35, and a null value stays null.
	 */
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException { BigDecimal v = getBigDecimal(i); return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP); }
	public BigDecimal getBigDecimal(String n, int scale) throws SQLException { return getBigDecimal(findColumn(n), scale); }
	/**
	 * Character streams wrap getString, and a null column gives a null reader.
	 */
	public Reader getCharacterStream(int i) throws SQLException { String s = getString(i); return s == null ? null : new StringReader(s); }
	public Reader getNCharacterStream(int i) throws SQLException { return getCharacterStream(i); }
	public Reader getNCharacterStream(String n) throws SQLException { return getCharacterStream(findColumn(n)); }
}
