/*
 * Declares lookups over a driver exception's error sources, codes and named properties, a
 * formatter for its records, a visitor entry point, and unwrap, which returns the underlying hnb.
 */
package cdata.jdbc.linkedin;

import PellaLin.hnb;

/**
 * This interface is used to carry additional information about driver Exceptions.
 */
public interface IDriverSQLException
{
	public boolean containsErrorSource(String sqlState);
	public int getErrorCodeFromSource(String sqlState);
	public boolean containsErrorCode(int c);
	public String findErrorProperty(String name);
	public String formatErrorRecords();
	public void visit(Object visitor) throws Exception;
	hnb unwrap();
}
