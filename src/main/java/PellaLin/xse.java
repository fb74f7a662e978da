/*
 * Base of the driver's own scalar functions, which sit in FunctionTable.
 */
package PellaLin;

public abstract class xse implements ose {
}
