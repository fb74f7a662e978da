/*
 * A scalar function: the first SQL argument is its input, the others its args, all as text.
 */
package PellaLin;

public interface ose {
	String a(String input, String[] args) throws lse;
}
