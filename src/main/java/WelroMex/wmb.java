/*
 * A result column: its name, label, JDBC type and what the script says of it.
 */
package WelroMex;

import java.sql.Types;

public class wmb {

	public String name;
	public String label;
	public String table;
	public int sqlType = Types.VARCHAR;
	public String description;
	public int size;
	public boolean readOnly = true;
	public boolean key;
	public boolean nullable = true;

	public wmb(String name, int sqlType) {
		this.name = name;
		this.label = name;
		this.sqlType = sqlType;
	}

	/** The JDBC type of a script's xs:type. */
	public static int sqlType(String xsType) {
		if (xsType == null)
			return Types.VARCHAR;
		switch (xsType.toLowerCase()) {
		case "int": case "integer": return Types.INTEGER;
		case "long": return Types.BIGINT;
		case "double": case "float": return Types.DOUBLE;
		case "decimal": return Types.DECIMAL;
		case "boolean": case "bool": return Types.BOOLEAN;
		case "datetime": return Types.TIMESTAMP;
		case "date": return Types.DATE;
		case "time": return Types.TIME;
		default: return Types.VARCHAR;
		}
	}

	public static String typeName(int sqlType) {
		switch (sqlType) {
		case Types.INTEGER: return "INTEGER";
		case Types.BIGINT: return "BIGINT";
		case Types.DOUBLE: return "DOUBLE";
		case Types.DECIMAL: return "DECIMAL";
		case Types.BOOLEAN: return "BOOLEAN";
		case Types.TIMESTAMP: return "TIMESTAMP";
		case Types.DATE: return "DATE";
		case Types.TIME: return "TIME";
		case Types.JAVA_OBJECT: return "JAVA_OBJECT";
		default: return "VARCHAR";
		}
	}

	public static String className(int sqlType) {
		switch (sqlType) {
		case Types.INTEGER: return Integer.class.getName();
		case Types.BIGINT: return Long.class.getName();
		case Types.DOUBLE: return Double.class.getName();
		case Types.DECIMAL: return java.math.BigDecimal.class.getName();
		case Types.BOOLEAN: return Boolean.class.getName();
		case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
		case Types.DATE: return java.sql.Date.class.getName();
		case Types.TIME: return java.sql.Time.class.getName();
		case Types.JAVA_OBJECT: return Object.class.getName();
		default: return String.class.getName();
		}
	}
}
