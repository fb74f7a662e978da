/*
 * Implemented by a caller of LinkedInConnection.setSchemaDefinition: gives the script of a table
 * (in the same format as the built-in scripts) or null to keep the built-in one.
 */
package cdata.jdbc.linkedin;

public interface ISchemaDefinition {
	String getScript(String tableName);
}
