/*
 * The result set of a stored procedure: a yhc over the procedure's result rows.
 */
package WelroMex;

import PellaLin.Session;

public class aic extends yhc {
	public aic(Result cmd, Session conn) throws java.sql.SQLException { super(cmd, conn); }
}
