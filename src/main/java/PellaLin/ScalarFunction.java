/*
 * Passes the inherited FUNCTIONS table to lzd; nothing else is added.
 */
package PellaLin;

class ScalarFunction extends lzd{

	public ScalarFunction() {
		super(FUNCTIONS);
	}
	
}
