/*
 * CallableStatement base: a procedure call ({call Name(?, ...)}, {call Name} or EXEC Name ...)
 * whose parameters are bound by position or by name, and whose outputs are read from the one
 * row of the procedure's result.
 */
package PellaLin;

import WelroMex.xhc;
import WelroMex.xpb;
import WelroMex.yhc;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

public class uhc extends xhc implements CallableStatement {

	private static final Pattern CALL = Pattern.compile("^\\s*\\{?\\s*(?:\\?\\s*=\\s*)?(?:call|exec|execute)\\s+([^\\s(){};]+)", Pattern.CASE_INSENSITIVE);

	/** The procedure's name, parsed from the SQL. */
	protected final String procedure;
	private boolean wasNull;

	public uhc(String sql, whc conn, int type, int concurrency, int holdability) throws SQLException {
		super(sql, conn, type, concurrency, holdability, Statement.NO_GENERATED_KEYS);
		Matcher m = CALL.matcher(sql);
		if (!m.find())
			throw iic.b("Not a procedure call: " + sql);
		String name = m.group(1);
		name = name.substring(name.lastIndexOf('.') + 1).replaceAll("[\\[\\]\"`]", "");
		procedure = name;
	}

	/** The list position of a named parameter; a new name is added after the '?' parameters. */
	private int bind(String name) throws SQLException {
		check();
		List<xpb> ps = params();
		for (int i = 0; i < ps.size(); i++)
			if (name.equalsIgnoreCase(ps.get(i).name))
				return i + 1;
		xpb p = new xpb(0);
		p.name = name;
		ps.add(p);
		return ps.size();
	}

	private Object out(int i) throws SQLException {
		check();
		if (last == null || !last.isQuery() || last.rows.isEmpty())
			throw iic.b("There are no output values: execute the call first.");
		Object[] row = last.rows.get(0);
		if (i < 1 || i > row.length)
			throw iic.b("Parameter index out of range: " + i + ".");
		wasNull = row[i - 1] == null;
		return row[i - 1];
	}

	private int col(String name) throws SQLException {
		check();
		int c = last == null || !last.isQuery() ? -1 : last.find(name);
		if (c < 0)
			throw iic.b("There is no output parameter " + name + ".");
		return c + 1;
	}

	private <T> T get(int i, Class<T> t) throws SQLException {
		return yhc.to(out(i), t);
	}

	private static double num(Number n) {
		return n == null ? 0 : n.doubleValue();
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		check();
		Script script = conn.script(procedure, true);
		if (script == null)
			throw iic.b("The stored procedure " + procedure + " does not exist.");
		return new cdata.jdbc.linkedin.LinkedInCallableParameterMetaData(new xfd(script));
	}

	public void registerOutParameter(int i, int sqlType) throws SQLException { xpb p = param(i); p.output = true; p.sqlType = sqlType; }
	public void registerOutParameter(int i, int sqlType, int scale) throws SQLException { registerOutParameter(i, sqlType); }
	public void registerOutParameter(int i, int sqlType, String typeName) throws SQLException { registerOutParameter(i, sqlType); }
	public void registerOutParameter(String n, int sqlType) throws SQLException { registerOutParameter(bind(n), sqlType); }
	public void registerOutParameter(String n, int sqlType, int scale) throws SQLException { registerOutParameter(bind(n), sqlType); }
	public void registerOutParameter(String n, int sqlType, String typeName) throws SQLException { registerOutParameter(bind(n), sqlType); }
	public void registerOutParameter(int i, SQLType t) throws SQLException { registerOutParameter(i, vendor(t)); }
	public void registerOutParameter(int i, SQLType t, int scale) throws SQLException { registerOutParameter(i, vendor(t)); }
	public void registerOutParameter(int i, SQLType t, String typeName) throws SQLException { registerOutParameter(i, vendor(t)); }
	public void registerOutParameter(String n, SQLType t) throws SQLException { registerOutParameter(bind(n), vendor(t)); }
	public void registerOutParameter(String n, SQLType t, int scale) throws SQLException { registerOutParameter(bind(n), vendor(t)); }
	public void registerOutParameter(String n, SQLType t, String typeName) throws SQLException { registerOutParameter(bind(n), vendor(t)); }

	public boolean wasNull() throws SQLException { check(); return wasNull; }
	public Object getObject(int i) throws SQLException { return out(i); }
	public String getString(int i) throws SQLException { return get(i, String.class); }
	public String getNString(int i) throws SQLException { return get(i, String.class); }
	public boolean getBoolean(int i) throws SQLException { return Boolean.TRUE.equals(get(i, Boolean.class)); }
	public byte getByte(int i) throws SQLException { return (byte) num(get(i, Byte.class)); }
	public short getShort(int i) throws SQLException { return (short) num(get(i, Short.class)); }
	public int getInt(int i) throws SQLException { Integer v = get(i, Integer.class); return v == null ? 0 : v; }
	public long getLong(int i) throws SQLException { Long v = get(i, Long.class); return v == null ? 0 : v; }
	public float getFloat(int i) throws SQLException { return (float) num(get(i, Float.class)); }
	public double getDouble(int i) throws SQLException { return num(get(i, Double.class)); }
	public BigDecimal getBigDecimal(int i) throws SQLException { return get(i, BigDecimal.class); }
	@Deprecated
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException { BigDecimal v = getBigDecimal(i); return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP); }
	public byte[] getBytes(int i) throws SQLException { return get(i, byte[].class); }
	public Date getDate(int i) throws SQLException { return get(i, Date.class); }
	public Time getTime(int i) throws SQLException { return get(i, Time.class); }
	public Timestamp getTimestamp(int i) throws SQLException { return get(i, Timestamp.class); }
	// The outputs carry their instant already, so the calendar changes nothing.
	public Date getDate(int i, Calendar cal) throws SQLException { return getDate(i); }
	public Time getTime(int i, Calendar cal) throws SQLException { return getTime(i); }
	public Timestamp getTimestamp(int i, Calendar cal) throws SQLException { return getTimestamp(i); }
	public <T> T getObject(int i, Class<T> type) throws SQLException { return get(i, type); }
	public Reader getCharacterStream(int i) throws SQLException { String s = getString(i); return s == null ? null : new StringReader(s); }
	public Reader getNCharacterStream(int i) throws SQLException { return getCharacterStream(i); }
	public Blob getBlob(int i) throws SQLException { byte[] b = getBytes(i); return b == null ? null : new SerialBlob(b); }
	public Clob getClob(int i) throws SQLException { String s = getString(i); return s == null ? null : new SerialClob(s.toCharArray()); }

	public Object getObject(int i, Map<String, Class<?>> map) throws SQLException {
		if (map != null && !map.isEmpty())
			throw no("Type maps");
		return getObject(i);
	}

	public URL getURL(int i) throws SQLException {
		String s = getString(i);
		try {
			return s == null ? null : new URL(s);
		} catch (MalformedURLException e) {
			throw iic.b(e);
		}
	}

	public NClob getNClob(int i) throws SQLException { throw no("NClob"); }
	public Ref getRef(int i) throws SQLException { throw no("Ref"); }
	public Array getArray(int i) throws SQLException { throw no("Array"); }
	public RowId getRowId(int i) throws SQLException { throw no("RowId"); }
	public SQLXML getSQLXML(int i) throws SQLException { throw no("SQLXML"); }

	public Object getObject(String n) throws SQLException { return getObject(col(n)); }
	public String getString(String n) throws SQLException { return getString(col(n)); }
	public String getNString(String n) throws SQLException { return getNString(col(n)); }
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
	public Date getDate(String n, Calendar cal) throws SQLException { return getDate(col(n)); }
	public Time getTime(String n, Calendar cal) throws SQLException { return getTime(col(n)); }
	public Timestamp getTimestamp(String n, Calendar cal) throws SQLException { return getTimestamp(col(n)); }
	public <T> T getObject(String n, Class<T> type) throws SQLException { return getObject(col(n), type); }
	public Object getObject(String n, Map<String, Class<?>> map) throws SQLException { return getObject(col(n), map); }
	public Reader getCharacterStream(String n) throws SQLException { return getCharacterStream(col(n)); }
	public Reader getNCharacterStream(String n) throws SQLException { return getNCharacterStream(col(n)); }
	public Blob getBlob(String n) throws SQLException { return getBlob(col(n)); }
	public Clob getClob(String n) throws SQLException { return getClob(col(n)); }
	public URL getURL(String n) throws SQLException { return getURL(col(n)); }
	public NClob getNClob(String n) throws SQLException { return getNClob(col(n)); }
	public Ref getRef(String n) throws SQLException { return getRef(col(n)); }
	public Array getArray(String n) throws SQLException { return getArray(col(n)); }
	public RowId getRowId(String n) throws SQLException { return getRowId(col(n)); }
	public SQLXML getSQLXML(String n) throws SQLException { return getSQLXML(col(n)); }

	public void setNull(String n, int sqlType) throws SQLException { setNull(bind(n), sqlType); }
	public void setNull(String n, int sqlType, String typeName) throws SQLException { setNull(bind(n), sqlType); }
	public void setBoolean(String n, boolean x) throws SQLException { setBoolean(bind(n), x); }
	public void setByte(String n, byte x) throws SQLException { setByte(bind(n), x); }
	public void setShort(String n, short x) throws SQLException { setShort(bind(n), x); }
	public void setInt(String n, int x) throws SQLException { setInt(bind(n), x); }
	public void setLong(String n, long x) throws SQLException { setLong(bind(n), x); }
	public void setFloat(String n, float x) throws SQLException { setFloat(bind(n), x); }
	public void setDouble(String n, double x) throws SQLException { setDouble(bind(n), x); }
	public void setBigDecimal(String n, BigDecimal x) throws SQLException { setBigDecimal(bind(n), x); }
	public void setString(String n, String x) throws SQLException { setString(bind(n), x); }
	public void setNString(String n, String x) throws SQLException { setNString(bind(n), x); }
	public void setBytes(String n, byte[] x) throws SQLException { setBytes(bind(n), x); }
	public void setDate(String n, Date x) throws SQLException { setDate(bind(n), x); }
	public void setTime(String n, Time x) throws SQLException { setTime(bind(n), x); }
	public void setTimestamp(String n, Timestamp x) throws SQLException { setTimestamp(bind(n), x); }
	public void setDate(String n, Date x, Calendar cal) throws SQLException { setDate(bind(n), x, cal); }
	public void setTime(String n, Time x, Calendar cal) throws SQLException { setTime(bind(n), x, cal); }
	public void setTimestamp(String n, Timestamp x, Calendar cal) throws SQLException { setTimestamp(bind(n), x, cal); }
	public void setURL(String n, URL x) throws SQLException { setURL(bind(n), x); }
	public void setAsciiStream(String n, InputStream x) throws SQLException { setAsciiStream(bind(n), x); }
	public void setAsciiStream(String n, InputStream x, int length) throws SQLException { setAsciiStream(bind(n), x, length); }
	public void setAsciiStream(String n, InputStream x, long length) throws SQLException { setAsciiStream(bind(n), x, length); }
	public void setBinaryStream(String n, InputStream x) throws SQLException { setBinaryStream(bind(n), x); }
	public void setBinaryStream(String n, InputStream x, int length) throws SQLException { setBinaryStream(bind(n), x, length); }
	public void setBinaryStream(String n, InputStream x, long length) throws SQLException { setBinaryStream(bind(n), x, length); }
	public void setCharacterStream(String n, Reader x) throws SQLException { setCharacterStream(bind(n), x); }
	public void setCharacterStream(String n, Reader x, int length) throws SQLException { setCharacterStream(bind(n), x, length); }
	public void setCharacterStream(String n, Reader x, long length) throws SQLException { setCharacterStream(bind(n), x, length); }
	public void setNCharacterStream(String n, Reader x) throws SQLException { setNCharacterStream(bind(n), x); }
	public void setNCharacterStream(String n, Reader x, long length) throws SQLException { setNCharacterStream(bind(n), x, length); }
	public void setBlob(String n, Blob x) throws SQLException { setBlob(bind(n), x); }
	public void setBlob(String n, InputStream x) throws SQLException { setBlob(bind(n), x); }
	public void setBlob(String n, InputStream x, long length) throws SQLException { setBlob(bind(n), x, length); }
	public void setClob(String n, Clob x) throws SQLException { setClob(bind(n), x); }
	public void setClob(String n, Reader x) throws SQLException { setClob(bind(n), x); }
	public void setClob(String n, Reader x, long length) throws SQLException { setClob(bind(n), x, length); }
	public void setNClob(String n, NClob x) throws SQLException { setNClob(bind(n), x); }
	public void setNClob(String n, Reader x) throws SQLException { setNClob(bind(n), x); }
	public void setNClob(String n, Reader x, long length) throws SQLException { setNClob(bind(n), x, length); }
	public void setObject(String n, Object x) throws SQLException { setObject(bind(n), x); }
	public void setObject(String n, Object x, int type) throws SQLException { setObject(bind(n), x, type); }
	public void setObject(String n, Object x, int type, int scale) throws SQLException { setObject(bind(n), x, type, scale); }
	public void setObject(String n, Object x, SQLType type) throws SQLException { setObject(bind(n), x, type); }
	public void setObject(String n, Object x, SQLType type, int scale) throws SQLException { setObject(bind(n), x, type, scale); }
	public void setRowId(String n, RowId x) throws SQLException { throw no("RowId"); }
	public void setSQLXML(String n, SQLXML x) throws SQLException { throw no("SQLXML"); }
}
