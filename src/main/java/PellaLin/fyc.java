/*
 * A schema definition given as any object with ISchemaDefinition's method, called by reflection.
 */
package PellaLin;

import java.lang.reflect.Method;

/**
 * Works like eyc, but for a definition object whose class need not implement ISchemaDefinition, as
 * long as it has a public getScript(String).
 */
public class fyc extends SchemaDefinition {

	private final Object definition;
	private final Method getScript;

	public fyc(Object definition) {
		this.definition = definition;
		try {
			// getMethod finds only public methods, including inherited ones. The lookup runs once
			// here, so a missing method fails at construction, not at the first script request.
			getScript = definition.getClass().getMethod("getScript", String.class);
			// Lets the call succeed even when the declaring class itself is not public.
			getScript.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("The schema definition has no getScript(String) method.", e);
		}
	}

	@Override
	public String getScript(String tableName) throws Exception {
		// Anything the target throws arrives wrapped in InvocationTargetException, and a
		// non-String result fails the cast.
		return (String) getScript.invoke(definition, tableName);
	}
}
