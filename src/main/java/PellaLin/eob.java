/*
 * A user-defined SQL function: the name SQL calls it by and the function that computes it.
 */
package PellaLin;

public class eob {

	private final String name;
	private final ose function;

	public eob(String name, ose function) {
		this.name = name;
		this.function = function;
	}

	public String getName() {
		return name;
	}

	public ose getFunction() {
		return function;
	}
}
