/*
 * A user-defined SQL function: the name SQL calls it by and the function that computes it.
 */
package PellaLin;

public class UserFunction {

	private final String name;
	private final ose function;

	public UserFunction(String name, ose function) {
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
