/*
 * Base of the driver's own scalar functions, which sit in the function table of lzd.
 */
package PellaLin;

public abstract class xse implements ose {
}
