/*
 * The result set of a stored procedure: a yhc over the procedure's result rows.
 */
package WelroMex;

import PellaLin.whc;

public class aic extends yhc {
	public aic(rob cmd, whc conn) throws java.sql.SQLException { super(cmd, conn); }
}
