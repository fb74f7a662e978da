/*
 * A stored procedure read from its .RSB script: its name, inputs and outputs.
 */
package PellaLin;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class xfd {

	private final Script script;

	public xfd(Script script) throws SQLException {
		if (script == null)
			throw iic.b("The stored procedure does not exist.");
		this.script = script;
	}

	public String name() {
		return script.name;
	}

	/** The procedure's parameters, without the "*" wildcard input. */
	public List<Script.Field> inputs() {
		List<Script.Field> inputs = new ArrayList<Script.Field>();
		for (Script.Field f : script.inputs)
			if (!"*".equals(f.name))
				inputs.add(f);
		return inputs;
	}

	public List<Script.Field> outputs() {
		return script.outputs;
	}
}
