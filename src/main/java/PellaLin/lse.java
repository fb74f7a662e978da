/*
 * The failure of a scalar function, named by the function.
 */
package PellaLin;

public class lse extends Exception {

	public lse(String function, String message) {
		super(function + ": " + message);
	}
}
