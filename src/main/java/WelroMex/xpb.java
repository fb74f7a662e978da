/*
 * A statement parameter: its position, its name where a procedure call binds by name, its value
 * and JDBC type, and whether it is an output registered on a CallableStatement.
 */
package WelroMex;

import java.sql.Types;

public class xpb {

	public final int index;
	public String name;
	public Object value;
	public int sqlType = Types.VARCHAR;
	public boolean set;
	public boolean output;

	public xpb(int index) {
		this.index = index;
	}
}
