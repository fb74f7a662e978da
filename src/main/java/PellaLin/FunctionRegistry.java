/*
 * Registers user-defined functions in the scalar-function table, so SQL calls them by name.
 */
package PellaLin;

public class FunctionRegistry {

	public static void register(UserFunction function) throws Exception {
		if (function == null || function.getName() == null || function.getFunction() == null)
			throw new IllegalArgumentException("A function needs a name and a body.");
		FunctionTable.FUNCTIONS.put(function.getName().toUpperCase(), function.getFunction());
	}
}
