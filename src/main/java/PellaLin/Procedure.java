/*
 * A stored procedure read from its .RSB script: its inputs and outputs.
 */
package PellaLin;

import java.sql.SQLException;
import java.util.List;

public class Procedure {

	private final Script script;

	public Procedure(Script script) throws SQLException {
		if (script == null)
			throw iic.b("The stored procedure does not exist.");
		this.script = script;
	}

	public List<Script.Field> inputs() { return script.inputs.stream().filter(f -> !"*".equals(f.name)).collect(java.util.stream.Collectors.toList()); }

	public List<Script.Field> outputs() { return script.outputs; }
}
