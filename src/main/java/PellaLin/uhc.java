/*
 * CallableStatement base: {call Name(?, ...)} or EXEC Name, with parameters bound by position or
 * by name, and outputs read from the one row of the procedure's result.
 */
package PellaLin;

import WelroMex.xhc;
import WelroMex.xpb;
import WelroMex.yhc;

import java.io.*;
import java.math.*;
import java.net.*;
import java.sql.*;
import java.sql.Date;
import java.util.*;
import java.util.regex.*;

import javax.sql.rowset.serial.*;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.sql.Types.*;

/**
 * CallableStatement on top of xhc. The procedure name comes from the SQL text, inputs are bound
 * through the inherited xpb parameter list, and outputs are read from the first row of the last
 * result once the call has run.
 */
public class uhc extends xhc implements CallableStatement {

	/**
	 * Accepts an optional leading brace and an optional "? =" return marker, then call, exec or
	 * execute, and captures the name up to whitespace, a parenthesis, a brace or a semicolon. For
	 * example, "{call dbo.[GetPosts](?)}" captures "dbo.[GetPosts]".
	 */
	private static final Pattern CALL = Pattern.compile("^\\s*\\{?\\s*(?:\\?\\s*=\\s*)?(?:call|exec|execute)\\s+([^\\s(){};]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * The bare procedure name, with any qualifier and quoting characters removed, used for the
	 * script lookup.
	 */
	protected final String procedure;
	/**
	 * Set by each read through out(i), so wasNull reports on the most recent get call.
	 */
	private boolean wasNull;

	public uhc(String sql, Session conn, int type, int concurrency, int holdability) throws SQLException {
		// A procedure call requests no generated keys.
		super(sql, conn, type, concurrency, holdability, Statement.NO_GENERATED_KEYS);
		Matcher m = CALL.matcher(sql);
		// The anchored pattern checks only the start of the text, so anything after the name, such
		// as the argument list, is not examined here.
		if (!m.find())
			throw iic.b("Not a procedure call: " + sql);
		String name = m.group(1);
		// Keeps the text after the last dot and strips brackets, double quotes and backticks, so
		// "dbo.[GetPosts]" becomes "GetPosts". With no dot, lastIndexOf gives -1 and the whole
		// name is kept.
		procedure = name.substring(name.lastIndexOf('.') + 1).replaceAll("[\\[\\]\"`]", "");
	}

	/**
	 * Maps a parameter name to a 1-based index, matching names case-insensitively. An unknown name
	 * appends a new parameter, so later binds of the same name reuse that slot.
	 */
	private int bind(String name) throws SQLException {
		check();
		List<xpb> ps = params();
		for (int i = 0; i < ps.size(); i++)
			if (name.equalsIgnoreCase(ps.get(i).name))
				return i + 1;
		// A new name gets a fresh parameter whose index is the list size after adding; for
		// example, the third distinct name gets index 3.
		xpb p = new xpb(0);
		p.name = name;
		ps.add(p);
		return ps.size();
	}

	/**
	 * Binds by name through the positional setter, so named and positional binds share one
	 * parameter list.
	 */
	private void named(String name, Object value, int sqlType) throws SQLException { set(bind(name), value, sqlType); }

	/**
	 * Outputs are the columns of the first row of the last query result, addressed by 1-based
	 * position.
	 */
	private Object out(int i) throws SQLException {
		check();
		// Throws before any execution, after an execution that produced no query result, or when
		// the result has no rows.
		if (last == null || !last.isQuery() || last.rows.isEmpty())
			throw iic.b("There are no output values: execute the call first.");
		Object[] row = last.rows.get(0);
		if (i < 1 || i > row.length)
			throw iic.b("Parameter index out of range: " + i + ".");
		// Recorded before returning, so wasNull matches the value just read.
		wasNull = row[i - 1] == null;
		return row[i - 1];
	}

	/**
	 * Resolves an output name to a 1-based column. The last result's find gives a 0-based index,
	 * or a negative value when the name is absent.
	 */
	private int col(String name) throws SQLException {
		check();
		int c = last == null || !last.isQuery() ? -1 : last.find(name);
		if (c < 0)
			throw iic.b("There is no output parameter " + name + ".");
		return c + 1;
	}

	private <T> T to(int i, Class<T> t) throws SQLException { return yhc.to(out(i), t); }
	/**
	 * A null output becomes zero for the primitive getters, as JDBC expects, while wasNull still
	 * shows that it was null.
	 */
	private Number num(int i, Class<? extends Number> t) throws SQLException { Number n = to(i, t); return n == null ? 0 : n; }

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		check();
		// Looks up the procedure's script, so the metadata describes the procedure's declared
		// inputs, not the parameters bound on this statement.
		Script script = conn.script(procedure, true);
		if (script == null)
			throw iic.b("The stored procedure " + procedure + " does not exist.");
		return new cdata.jdbc.linkedin.LinkedInCallableParameterMetaData(new Procedure(script));
	}

	/**
	 * Marks the parameter as an output and records its SQL type; param(i) comes from the base
	 * class.
	 */
	public void registerOutParameter(int i, int t) throws SQLException { xpb p = param(i); p.output = true; p.sqlType = t; }
	/**
	 * Delegates to the two-argument form, leaving the scale unused.
	 */
	public void registerOutParameter(int i, int t, int scale) throws SQLException { registerOutParameter(i, t); }
	public void registerOutParameter(int i, int t, String n) throws SQLException { registerOutParameter(i, t); }
	/**
	 * Named registration goes through bind, so registering a name that was never set adds it as a
	 * new parameter.
	 */
	public void registerOutParameter(String n, int t) throws SQLException { registerOutParameter(bind(n), t); }
	public void registerOutParameter(String n, int t, int scale) throws SQLException { registerOutParameter(bind(n), t); }
	public void registerOutParameter(String n, int t, String type) throws SQLException { registerOutParameter(bind(n), t); }
	/**
	 * Reflects only the last value read through out(i), and is false before any read.
	 */
	public boolean wasNull() throws SQLException { check(); return wasNull; }
	public Object getObject(int i) throws SQLException { return out(i); }
	public String getString(int i) throws SQLException { return to(i, String.class); }
	public String getNString(int i) throws SQLException { return getString(i); }
	/**
	 * Both a null output and a value converted to FALSE give false.
	 */
	public boolean getBoolean(int i) throws SQLException { return Boolean.TRUE.equals(to(i, Boolean.class)); }
	public byte getByte(int i) throws SQLException { return num(i, Byte.class).byteValue(); }
	public short getShort(int i) throws SQLException { return num(i, Short.class).shortValue(); }
	public int getInt(int i) throws SQLException { return num(i, Integer.class).intValue(); }
	public long getLong(int i) throws SQLException { return num(i, Long.class).longValue(); }
	public float getFloat(int i) throws SQLException { return num(i, Float.class).floatValue(); }
	public double getDouble(int i) throws SQLException { return num(i, Double.class).doubleValue(); }
	public BigDecimal getBigDecimal(int i) throws SQLException { return to(i, BigDecimal.class); }
	@Deprecated
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException { BigDecimal v = getBigDecimal(i); return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP); }
	public byte[] getBytes(int i) throws SQLException { return to(i, byte[].class); }
	public Date getDate(int i) throws SQLException { return to(i, Date.class); }
	public Time getTime(int i) throws SQLException { return to(i, Time.class); }
	public Timestamp getTimestamp(int i) throws SQLException { return to(i, Timestamp.class); }
	/**
	 * These forms do not consult the calendar and return the same value as the forms without one.
	 */
	public Date getDate(int i, Calendar c) throws SQLException { return getDate(i); }
	public Time getTime(int i, Calendar c) throws SQLException { return getTime(i); }
	public Timestamp getTimestamp(int i, Calendar c) throws SQLException { return getTimestamp(i); }
	public <T> T getObject(int i, Class<T> t) throws SQLException { return to(i, t); }
	/**
	 * Stream and LOB getters build their objects in memory from the converted String or byte
	 * array, and return null for a null output.
	 */
	public Reader getCharacterStream(int i) throws SQLException { String s = getString(i); return s == null ? null : new StringReader(s); }
	public Reader getNCharacterStream(int i) throws SQLException { return getCharacterStream(i); }
	public Blob getBlob(int i) throws SQLException { byte[] b = getBytes(i); return b == null ? null : new SerialBlob(b); }
	public Clob getClob(int i) throws SQLException { String s = getString(i); return s == null ? null : new SerialClob(s.toCharArray()); }

	/**
	 * Accepts only a null or empty type map; any mapping throws.
	 */
	public Object getObject(int i, Map<String, Class<?>> map) throws SQLException {
		if (map != null && !map.isEmpty())
			throw no("Type maps");
		return getObject(i);
	}

	public URL getURL(int i) throws SQLException {
		String s = getString(i);
		try {
			// A malformed URL text is wrapped as a driver SQLException through iic.b.
			return s == null ? null : new URL(s);
		} catch (MalformedURLException e) {
			throw iic.b(e);
		}
	}

	/**
	 * These types have no support, and their getters throw for every parameter.
	 */
	public NClob getNClob(int i) throws SQLException { throw no("NClob"); }
	public Ref getRef(int i) throws SQLException { throw no("Ref"); }
	public Array getArray(int i) throws SQLException { throw no("Array"); }
	public RowId getRowId(int i) throws SQLException { throw no("RowId"); }
	public SQLXML getSQLXML(int i) throws SQLException { throw no("SQLXML"); }
	/**
	 * Each named getter turns the name into a column position with col and reuses the positional
	 * getter, so the name is looked up among the last result's columns.
	 */
	public Object getObject(String n) throws SQLException { return getObject(col(n)); }
	public String getString(String n) throws SQLException { return getString(col(n)); }
	public String getNString(String n) throws SQLException { return getString(col(n)); }
	public boolean getBoolean(String n) throws SQLException { return getBoolean(col(n)); }
	public byte getByte(String n) throws SQLException { return getByte(col(n)); }
	public short getShort(String n) throws SQLException { return getShort(col(n)); }
	public int getInt(String n) throws SQLException { return getInt(col(n)); }
	public long getLong(String n) throws SQLException { return getLong(col(n)); }
	public float getFloat(String n) throws SQLException { return getFloat(col(n)); }
	public double getDouble(String n) throws SQLException { return getDouble(col(n)); }
	public BigDecimal getBigDecimal(String n) throws SQLException { return getBigDecimal(col(n)); }
	public byte[] getBytes(String n) throws SQLException { return getBytes(col(n)); }
	public Date getDate(String n) throws SQLException { return getDate(col(n)); }
	public Time getTime(String n) throws SQLException { return getTime(col(n)); }
	public Timestamp getTimestamp(String n) throws SQLException { return getTimestamp(col(n)); }
	public Date getDate(String n, Calendar c) throws SQLException { return getDate(col(n)); }
	public Time getTime(String n, Calendar c) throws SQLException { return getTime(col(n)); }
	public Timestamp getTimestamp(String n, Calendar c) throws SQLException { return getTimestamp(col(n)); }
	public <T> T getObject(String n, Class<T> t) throws SQLException { return getObject(col(n), t); }
	public Object getObject(String n, Map<String, Class<?>> map) throws SQLException { return getObject(col(n), map); }
	public Reader getCharacterStream(String n) throws SQLException { return getCharacterStream(col(n)); }
	public Reader getNCharacterStream(String n) throws SQLException { return getCharacterStream(col(n)); }
	public Blob getBlob(String n) throws SQLException { return getBlob(col(n)); }
	public Clob getClob(String n) throws SQLException { return getClob(col(n)); }
	public URL getURL(String n) throws SQLException { return getURL(col(n)); }
	public NClob getNClob(String n) throws SQLException { return getNClob(col(n)); }
	public Ref getRef(String n) throws SQLException { return getRef(col(n)); }
	public Array getArray(String n) throws SQLException { return getArray(col(n)); }
	public RowId getRowId(String n) throws SQLException { return getRowId(col(n)); }
	public SQLXML getSQLXML(String n) throws SQLException { return getSQLXML(col(n)); }
	/**
	 * Named setters bind through named(). Byte and short widen to INTEGER, and float widens to
	 * DOUBLE, before binding.
	 */
	public void setNull(String n, int t) throws SQLException { named(n, null, t); }
	public void setNull(String n, int t, String type) throws SQLException { named(n, null, t); }
	public void setBoolean(String n, boolean x) throws SQLException { named(n, x, BOOLEAN); }
	public void setByte(String n, byte x) throws SQLException { named(n, (int) x, INTEGER); }
	public void setShort(String n, short x) throws SQLException { named(n, (int) x, INTEGER); }
	public void setInt(String n, int x) throws SQLException { named(n, x, INTEGER); }
	public void setLong(String n, long x) throws SQLException { named(n, x, BIGINT); }
	public void setFloat(String n, float x) throws SQLException { named(n, (double) x, DOUBLE); }
	public void setDouble(String n, double x) throws SQLException { named(n, x, DOUBLE); }
	public void setBigDecimal(String n, BigDecimal x) throws SQLException { named(n, x, DECIMAL); }
	public void setString(String n, String x) throws SQLException { named(n, x, VARCHAR); }
	public void setNString(String n, String x) throws SQLException { named(n, x, NVARCHAR); }
	public void setBytes(String n, byte[] x) throws SQLException { named(n, x, VARBINARY); }
	public void setDate(String n, Date x) throws SQLException { named(n, x, DATE); }
	public void setTime(String n, Time x) throws SQLException { named(n, x, TIME); }
	public void setTimestamp(String n, Timestamp x) throws SQLException { named(n, x, TIMESTAMP); }
	public void setDate(String n, Date x, Calendar c) throws SQLException { named(n, x, DATE); }
	public void setTime(String n, Time x, Calendar c) throws SQLException { named(n, x, TIME); }
	public void setTimestamp(String n, Timestamp x, Calendar c) throws SQLException { named(n, x, TIMESTAMP); }
	/**
	 * A URL is bound as its text.
	 */
	public void setURL(String n, URL x) throws SQLException { named(n, x == null ? null : x.toString(), VARCHAR); }
	/**
	 * ASCII and character streams pass through text, with -1 when no length is given, and are
	 * bound as character types. Binary streams are bound as the stream object itself.
	 */
	public void setAsciiStream(String n, InputStream x) throws SQLException { named(n, text(x, -1, US_ASCII), LONGVARCHAR); }
	public void setAsciiStream(String n, InputStream x, int l) throws SQLException { named(n, text(x, l, US_ASCII), LONGVARCHAR); }
	public void setAsciiStream(String n, InputStream x, long l) throws SQLException { named(n, text(x, l, US_ASCII), LONGVARCHAR); }
	public void setBinaryStream(String n, InputStream x) throws SQLException { named(n, x, LONGVARBINARY); }
	public void setBinaryStream(String n, InputStream x, int l) throws SQLException { named(n, x, LONGVARBINARY); }
	public void setBinaryStream(String n, InputStream x, long l) throws SQLException { named(n, x, LONGVARBINARY); }
	public void setCharacterStream(String n, Reader x) throws SQLException { named(n, text(x, -1), LONGVARCHAR); }
	public void setCharacterStream(String n, Reader x, int l) throws SQLException { named(n, text(x, l), LONGVARCHAR); }
	public void setCharacterStream(String n, Reader x, long l) throws SQLException { named(n, text(x, l), LONGVARCHAR); }
	public void setNCharacterStream(String n, Reader x) throws SQLException { named(n, text(x, -1), LONGNVARCHAR); }
	public void setNCharacterStream(String n, Reader x, long l) throws SQLException { named(n, text(x, l), LONGNVARCHAR); }
	/**
	 * A Blob is copied into a byte array, with its length cast to int, and a null Blob binds SQL
	 * NULL.
	 */
	public void setBlob(String n, Blob x) throws SQLException { named(n, x == null ? null : x.getBytes(1, (int) x.length()), BLOB); }
	public void setBlob(String n, InputStream x) throws SQLException { named(n, x, BLOB); }
	public void setBlob(String n, InputStream x, long l) throws SQLException { named(n, x, BLOB); }
	public void setClob(String n, Clob x) throws SQLException { named(n, text(x), CLOB); }
	public void setClob(String n, Reader x) throws SQLException { named(n, text(x, -1), CLOB); }
	public void setClob(String n, Reader x, long l) throws SQLException { named(n, text(x, l), CLOB); }
	public void setNClob(String n, NClob x) throws SQLException { named(n, text(x), NCLOB); }
	public void setNClob(String n, Reader x) throws SQLException { named(n, text(x, -1), NCLOB); }
	public void setNClob(String n, Reader x, long l) throws SQLException { named(n, text(x, l), NCLOB); }
	/**
	 * With no type given, the name is resolved and the positional setObject is called, so the base
	 * class chooses the SQL type.
	 */
	public void setObject(String n, Object x) throws SQLException { setObject(bind(n), x); }
	public void setObject(String n, Object x, int t) throws SQLException { named(n, x, t); }
	public void setObject(String n, Object x, int t, int scale) throws SQLException { setObject(bind(n), x, t, scale); }
	/**
	 * Named RowId and SQLXML binding always throws.
	 */
	public void setRowId(String n, RowId x) throws SQLException { throw no("RowId"); }
	public void setSQLXML(String n, SQLXML x) throws SQLException { throw no("SQLXML"); }
}
