/*
 * ResultSetMetaData base: describes a command's columns (wmb) and the table they came from.
 */
package WelroMex;

import PellaLin.iic;
import PellaLin.whc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class zhc {

	private final wmb[] cols;
	private final qtb table;

	public zhc(whc conn, wmb[] cols, qtb table) throws SQLException {
		this.cols = cols == null ? new wmb[0] : cols;
		this.table = table;
	}

	/** The column size of a type: digits for numbers, characters for text and dates. */
	public static int precision(int type) {
		switch (type) {
		case Types.INTEGER: return 10;
		case Types.BIGINT: return 19;
		case Types.DOUBLE: case Types.FLOAT: return 15;
		case Types.REAL: return 7;
		case Types.DECIMAL: case Types.NUMERIC: return 38;
		case Types.BOOLEAN: case Types.BIT: return 1;
		case Types.DATE: return 10;
		case Types.TIME: return 8;
		case Types.TIMESTAMP: return 23;
		default: return 2000;
		}
	}

	public static int precision(wmb c) {
		return c.size > 0 ? c.size : precision(c.sqlType);
	}

	/** Digits after the point: the milliseconds of a timestamp, ten for decimals, else none. */
	public static int scale(int type) {
		return type == Types.TIMESTAMP ? 3 : type == Types.DECIMAL || type == Types.NUMERIC ? 10 : 0;
	}

	public static boolean signed(int type) {
		switch (type) {
		case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.REAL:
		case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC: return true;
		default: return false;
		}
	}

	private wmb col(int i) throws SQLException {
		if (i < 1 || i > cols.length)
			throw iic.b("Column index out of range: " + i + ".");
		return cols[i - 1];
	}

	public int getColumnCount() throws SQLException { return cols.length; }
	public boolean isAutoIncrement(int i) throws SQLException { col(i); return false; }
	public boolean isCaseSensitive(int i) throws SQLException { int t = col(i).sqlType; return t == Types.VARCHAR || t == Types.CHAR || t == Types.LONGVARCHAR; }
	public boolean isSearchable(int i) throws SQLException { return col(i) != null; }
	public boolean isCurrency(int i) throws SQLException { col(i); return false; }
	public int isNullable(int i) throws SQLException { return col(i).nullable ? ResultSetMetaData.columnNullable : ResultSetMetaData.columnNoNulls; }
	public boolean isSigned(int i) throws SQLException { return signed(col(i).sqlType); }
	public int getColumnDisplaySize(int i) throws SQLException { int t = col(i).sqlType; return precision(cols[i - 1]) + (signed(t) ? 1 : 0) + (scale(t) > 0 && t != Types.TIMESTAMP ? 1 : 0); }
	public String getColumnLabel(int i) throws SQLException { return col(i).label; }
	public String getColumnName(int i) throws SQLException { return col(i).name; }
	public String getSchemaName(int i) throws SQLException { col(i); return qtb.SCHEMA; }
	public int getPrecision(int i) throws SQLException { return precision(col(i)); }
	public int getScale(int i) throws SQLException { return scale(col(i).sqlType); }
	public String getTableName(int i) throws SQLException { wmb c = col(i); return c.table != null ? c.table : table == null ? "" : table.getTable(); }
	public String getCatalogName(int i) throws SQLException { col(i); return qtb.CATALOG; }
	public int getColumnType(int i) throws SQLException { return col(i).sqlType; }
	public String getColumnTypeName(int i) throws SQLException { return wmb.typeName(col(i).sqlType); }
	public boolean isReadOnly(int i) throws SQLException { return col(i).readOnly; }
	public boolean isWritable(int i) throws SQLException { return !col(i).readOnly; }
	public boolean isDefinitelyWritable(int i) throws SQLException { return !col(i).readOnly; }
	public String getColumnClassName(int i) throws SQLException { return wmb.className(col(i).sqlType); }

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		throw iic.b("Not a wrapper for " + iface.getName() + ".");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
