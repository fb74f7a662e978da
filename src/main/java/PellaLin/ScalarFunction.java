/*
 * Passes the inherited value c to lzd; nothing else is added.
 */
package PellaLin;

class ScalarFunction extends lzd{

	public ScalarFunction() {
		super(c);
	}
	
}
