/*
 * A schema definition given as an ISchemaDefinition.
 */
package PellaLin;

import cdata.jdbc.linkedin.ISchemaDefinition;

/**
 * Adapts an ISchemaDefinition to SchemaDefinition by passing each call straight through.
 */
public class eyc extends SchemaDefinition {

	private final ISchemaDefinition definition;

	public eyc(ISchemaDefinition definition) {
		this.definition = definition;
	}

	@Override
	public String getScript(String tableName) throws Exception {
		// The table name goes through unchanged, and any exception from the wrapped definition
		// propagates as it is.
		return definition.getScript(tableName);
	}
}
