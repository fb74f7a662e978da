/*
 * ResultSetMetaData base: describes a command's columns (wmb) and the table they came from.
 */
package WelroMex;

import PellaLin.iic;
import PellaLin.Session;

import java.sql.SQLException;

import static java.sql.ResultSetMetaData.*;
import static java.sql.Types.*;

public class zhc {

	private final wmb[] cols;
	private final qtb table;

	public zhc(Session conn, wmb[] cols, qtb table) {
		// A null column array is treated as empty, so the count is 0 and every index is out of
		// range.
		this.cols = cols == null ? new wmb[0] : cols;
		this.table = table;
	}

	/**
	 * Default precisions by type: for example BIGINT gives 19 digits and TIMESTAMP 23 characters,
	 * and any type not listed gives 2000.
	 */
	public static int precision(int type) {
		switch (type) {
		case INTEGER: case DATE: return 10;
		case BIGINT: return 19;
		case DOUBLE: case FLOAT: return 15;
		case REAL: return 7;
		case DECIMAL: case NUMERIC: return 38;
		case BOOLEAN: case BIT: return 1;
		case TIME: return 8;
		case TIMESTAMP: return 23;
		default: return 2000;
		}
	}

	/**
	 * A positive declared size takes precedence over the type's default.
	 */
	public static int precision(wmb c) { return c.size > 0 ? c.size : precision(c.sqlType); }

	/**
	 * TIMESTAMP has scale 3 for milliseconds, DECIMAL and NUMERIC have scale 10, and every other
	 * type has scale 0.
	 */
	public static int scale(int type) { return type == TIMESTAMP ? 3 : type == DECIMAL || type == NUMERIC ? 10 : 0; }

	public static boolean signed(int type) {
		switch (type) {
		case TINYINT: case SMALLINT: case INTEGER: case BIGINT: case REAL: case FLOAT: case DOUBLE: case DECIMAL: case NUMERIC: return true;
		default: return false;
		}
	}

	/**
	 * Indexes are 1-based: 0 or anything past the count throws, and 1 gives cols[0].
	 */
	private wmb col(int i) throws SQLException {
		if (i < 1 || i > cols.length)
			throw iic.b("Column index out of range: " + i + ".");
		return cols[i - 1];
	}

	private int type(int i) throws SQLException { return col(i).sqlType; }

	public int getColumnCount() { return cols.length; }
	/**
	 * Getters whose answer does not depend on the column still call col, so a bad index fails the
	 * same way everywhere.
	 */
	public boolean isAutoIncrement(int i) throws SQLException { col(i); return false; }
	public boolean isCaseSensitive(int i) throws SQLException { int t = type(i); return t == VARCHAR || t == CHAR || t == LONGVARCHAR; }
	public boolean isSearchable(int i) throws SQLException { return col(i) != null; }
	public boolean isCurrency(int i) throws SQLException { col(i); return false; }
	public int isNullable(int i) throws SQLException { return col(i).nullable ? columnNullable : columnNoNulls; }
	public boolean isSigned(int i) throws SQLException { return signed(type(i)); }
	/**
	 * Display size is the precision plus one for a sign plus one for a decimal point. Traced:
	 * INTEGER gives 10+1=11, DECIMAL gives 38+1+1=40, TIMESTAMP stays 23, and a VARCHAR of size 50
	 * gives 50.
	 */
	public int getColumnDisplaySize(int i) throws SQLException { int t = type(i); return precision(cols[i - 1]) + (signed(t) ? 1 : 0) + (scale(t) > 0 && t != TIMESTAMP ? 1 : 0); }
	public String getColumnLabel(int i) throws SQLException { return col(i).label; }
	public String getColumnName(int i) throws SQLException { return col(i).name; }
	public String getSchemaName(int i) throws SQLException { col(i); return qtb.SCHEMA; }
	public int getPrecision(int i) throws SQLException { return precision(col(i)); }
	public int getScale(int i) throws SQLException { return scale(type(i)); }
	/**
	 * The column's own table is used first, then the command's table, and "" when neither is
	 * known.
	 */
	public String getTableName(int i) throws SQLException { wmb c = col(i); return c.table != null ? c.table : table == null ? "" : table.getTable(); }
	public String getCatalogName(int i) throws SQLException { col(i); return qtb.CATALOG; }
	public int getColumnType(int i) throws SQLException { return type(i); }
	public String getColumnTypeName(int i) throws SQLException { return wmb.typeName(type(i)); }
	public boolean isReadOnly(int i) throws SQLException { return col(i).readOnly; }
	public boolean isWritable(int i) throws SQLException { return !isReadOnly(i); }
	public boolean isDefinitelyWritable(int i) throws SQLException { return !isReadOnly(i); }
	public String getColumnClassName(int i) throws SQLException { return wmb.className(type(i)); }
	public <T> T unwrap(Class<T> iface) throws SQLException { return bic.wrap(iface, this); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
