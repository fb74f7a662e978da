/*
 * A result column: its name, label, JDBC type and what the script says of it.
 */
package WelroMex;

import java.sql.JDBCType;
import java.sql.Types;

public class wmb {

	/**
	 * The constructor gives name and label the same value; label is what Result.find matches
	 * without regard to case and what yhc registers as the column name.
	 */
	public String name;
	public String label;
	public String table;
	public int sqlType = Types.VARCHAR;
	/**
	 * A size of zero means no declared size, so zhc.precision falls back to the type's default.
	 */
	public int size;
	public boolean readOnly = true;
	public boolean nullable = true;

	public wmb(String name, int sqlType) {
		this.name = name;
		this.label = name;
		this.sqlType = sqlType;
	}

	/** The JDBC type of a script's xs:type. */
	public static int sqlType(String xsType) {
		// A null type is treated as "" and so becomes VARCHAR; matching ignores case, so
		// "DateTime" gives TIMESTAMP, and any type not listed also gives VARCHAR.
		switch (xsType == null ? "" : xsType.toLowerCase()) {
		case "integer": return Types.INTEGER;
		case "long": return Types.BIGINT;
		case "double": return Types.DOUBLE;
		case "decimal": return Types.DECIMAL;
		case "boolean": return Types.BOOLEAN;
		case "datetime": return Types.TIMESTAMP;
		default: return Types.VARCHAR;
		}
	}

	public static String typeName(int sqlType) {
		// JDBCType.valueOf throws IllegalArgumentException for a code that has no JDBCType.
		return JDBCType.valueOf(sqlType).getName();
	}

	public static String className(int sqlType) {
		// Each type that sqlType can return maps to its Java class here, and every other code maps
		// to String.
		switch (sqlType) {
		case Types.INTEGER: return Integer.class.getName();
		case Types.BIGINT: return Long.class.getName();
		case Types.DOUBLE: return Double.class.getName();
		case Types.DECIMAL: return java.math.BigDecimal.class.getName();
		case Types.BOOLEAN: return Boolean.class.getName();
		case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
		default: return String.class.getName();
		}
	}
}
