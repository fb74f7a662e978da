/*
 * ResultSet base: an H2 SimpleResultSet over a command's rows, with the value conversions our
 * values need (text to number, date or bytes), the driver's metadata and the statement.
 */
package WelroMex;

import PellaLin.iic;
import PellaLin.whc;

import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.time.*;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Calendar;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

import org.h2.tools.SimpleResultSet;

public class yhc extends SimpleResultSet {

	private final rob cmd;
	private final ResultSetMetaData meta;
	private int fetchSize, fetchDirection = FETCH_FORWARD;

	public yhc(rob cmd, whc conn) throws SQLException {
		this.cmd = cmd;
		for (wmb c : cmd.columns)
			addColumn(c.label, c.sqlType, wmb.typeName(c.sqlType), zhc.precision(c), zhc.scale(c.sqlType));
		for (Object[] row : cmd.rows)
			addRow(row);
		setAutoClose(false);
		meta = ResultSets.metaData(conn, cmd.columns, cmd.table);
	}

	/** Converts a value the way the JDBC getters do; null stays null. */
	public static <T> T to(Object v, Class<T> t) throws SQLException {
		if (v == null || t.isInstance(v))
			return t.cast(v);
		try {
			Object r;
			if (t == String.class)
				r = v instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) v) : String.valueOf(v);
			else if (t == Boolean.class)
				r = v instanceof Number ? ((Number) v).doubleValue() != 0 : bool(v.toString().trim());
			else if (Number.class.isAssignableFrom(t)) {
				Number n = v instanceof Number ? (Number) v : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : new BigDecimal(v.toString().trim());
				if (t == Integer.class) r = n.intValue();
				else if (t == Long.class) r = n.longValue();
				else if (t == Double.class) r = n.doubleValue();
				else if (t == Float.class) r = n.floatValue();
				else if (t == Short.class) r = n.shortValue();
				else if (t == Byte.class) r = n.byteValue();
				else if (t == BigInteger.class) r = new BigDecimal(n.toString()).toBigInteger();
				else r = new BigDecimal(n.toString());
			} else if (t == byte[].class)
				r = bytes(v.toString());
			else if (t == Timestamp.class)
				r = v instanceof java.util.Date ? new Timestamp(((java.util.Date) v).getTime()) : v instanceof Number ? new Timestamp(((Number) v).longValue()) : ts(v.toString().trim());
			else if (java.util.Date.class.isAssignableFrom(t) || java.time.temporal.Temporal.class.isAssignableFrom(t)) {
				LocalDateTime l = to(v, Timestamp.class).toLocalDateTime();
				if (t == java.sql.Date.class) r = java.sql.Date.valueOf(l.toLocalDate());
				else if (t == Time.class) r = Time.valueOf(l.toLocalTime());
				else if (t == LocalDateTime.class) r = l;
				else if (t == LocalDate.class) r = l.toLocalDate();
				else if (t == LocalTime.class) r = l.toLocalTime();
				else if (t == Instant.class) r = to(v, Timestamp.class).toInstant();
				else r = l.atZone(ZoneId.systemDefault()).toOffsetDateTime();
			} else
				throw iic.b("A " + v.getClass().getSimpleName() + " cannot be read as " + t.getSimpleName() + ".");
			return t.cast(r);
		} catch (RuntimeException e) {
			throw iic.b("The value '" + v + "' cannot be read as " + t.getSimpleName() + ".");
		}
	}

	private static boolean bool(String s) {
		if (s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes"))
			return true;
		if (s.equalsIgnoreCase("false") || s.equals("0") || s.equalsIgnoreCase("no") || s.isEmpty())
			return false;
		throw new IllegalArgumentException(s);
	}

	private static byte[] bytes(String s) {
		try {
			return Base64.getDecoder().decode(s.trim());
		} catch (IllegalArgumentException e) {
			return s.getBytes(StandardCharsets.UTF_8);
		}
	}

	private static Timestamp ts(String s) {
		if (s.matches("-?\\d+"))
			return new Timestamp(Long.parseLong(s));
		try {
			return Timestamp.valueOf(s.replace('T', ' '));
		} catch (IllegalArgumentException e) {
			try {
				return Timestamp.from(OffsetDateTime.parse(s).toInstant());
			} catch (DateTimeParseException e2) {
				return Timestamp.valueOf(LocalDate.parse(s).atStartOfDay());
			}
		}
	}

	private <T> T get(int i, Class<T> t) throws SQLException {
		return to(getObject(i), t);
	}

	private static double num(Number n) {
		return n == null ? 0 : n.doubleValue();
	}

	@Override
	public boolean next() throws SQLException {
		if (isClosed())
			throw iic.b("The result set is closed.");
		return super.next();
	}

	@Override
	public void close() {
		super.close();
		if (cmd.statement instanceof bic)
			((bic) cmd.statement).closed(this);
	}

	@Override
	public ResultSetMetaData getMetaData() {
		return meta;
	}

	@Override
	public Statement getStatement() {
		return cmd.statement;
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		if (rows < 0)
			throw iic.b("The fetch size cannot be negative.");
		fetchSize = rows;
	}

	@Override
	public int getFetchSize() {
		return fetchSize;
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		fetchDirection = bic.direction(direction);
	}

	@Override
	public int getFetchDirection() {
		return fetchDirection;
	}

	public String getString(int i) throws SQLException { return get(i, String.class); }
	public boolean getBoolean(int i) throws SQLException { return Boolean.TRUE.equals(get(i, Boolean.class)); }
	public byte getByte(int i) throws SQLException { return (byte) num(get(i, Byte.class)); }
	public short getShort(int i) throws SQLException { return (short) num(get(i, Short.class)); }
	public int getInt(int i) throws SQLException { Integer v = get(i, Integer.class); return v == null ? 0 : v; }
	public long getLong(int i) throws SQLException { Long v = get(i, Long.class); return v == null ? 0 : v; }
	public float getFloat(int i) throws SQLException { return (float) num(get(i, Float.class)); }
	public double getDouble(int i) throws SQLException { return num(get(i, Double.class)); }
	public BigDecimal getBigDecimal(int i) throws SQLException { return get(i, BigDecimal.class); }
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException { BigDecimal v = getBigDecimal(i); return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP); }
	public BigDecimal getBigDecimal(String c, int scale) throws SQLException { return getBigDecimal(findColumn(c), scale); }
	public byte[] getBytes(int i) throws SQLException { return get(i, byte[].class); }
	public java.sql.Date getDate(int i) throws SQLException { return get(i, java.sql.Date.class); }
	public Time getTime(int i) throws SQLException { return get(i, Time.class); }
	public Timestamp getTimestamp(int i) throws SQLException { return get(i, Timestamp.class); }
	// Our values carry their instant already, so the calendar changes nothing.
	public java.sql.Date getDate(int i, Calendar cal) throws SQLException { return getDate(i); }
	public java.sql.Date getDate(String c, Calendar cal) throws SQLException { return getDate(findColumn(c)); }
	public Time getTime(int i, Calendar cal) throws SQLException { return getTime(i); }
	public Time getTime(String c, Calendar cal) throws SQLException { return getTime(findColumn(c)); }
	public Timestamp getTimestamp(int i, Calendar cal) throws SQLException { return getTimestamp(i); }
	public Timestamp getTimestamp(String c, Calendar cal) throws SQLException { return getTimestamp(findColumn(c)); }
	public <T> T getObject(int i, Class<T> type) throws SQLException { return get(i, type); }
	public Reader getCharacterStream(int i) throws SQLException { String s = getString(i); return s == null ? null : new StringReader(s); }
	public Reader getNCharacterStream(int i) throws SQLException { return getCharacterStream(i); }
	public Reader getNCharacterStream(String c) throws SQLException { return getCharacterStream(findColumn(c)); }
	public InputStream getBinaryStream(int i) throws SQLException { byte[] b = getBytes(i); return b == null ? null : new ByteArrayInputStream(b); }
	public InputStream getAsciiStream(int i) throws SQLException { String s = getString(i); return s == null ? null : new ByteArrayInputStream(s.getBytes(StandardCharsets.US_ASCII)); }
	public InputStream getAsciiStream(String c) throws SQLException { return getAsciiStream(findColumn(c)); }
	public Blob getBlob(int i) throws SQLException { byte[] b = getBytes(i); return b == null ? null : new SerialBlob(b); }
	public Clob getClob(int i) throws SQLException { String s = getString(i); return s == null ? null : new SerialClob(s.toCharArray()); }
}
