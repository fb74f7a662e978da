/*
 * Holds a schema definition: the script of a table, in ScriptCatalog's format, or null when the
 * definition gives none and the built-in script applies.
 */
package PellaLin;

public abstract class SchemaDefinition {

	public abstract String getScript(String tableName) throws Exception;
}
