/*
 * Passes the inherited FUNCTIONS table to FunctionTable; nothing else is added.
 */
package PellaLin;

class ScalarFunction extends FunctionTable{

	public ScalarFunction() {
		super(FUNCTIONS);
	}
	
}
