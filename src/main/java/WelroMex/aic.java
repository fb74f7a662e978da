/*
 * The result set of a stored procedure: a yhc over the procedure's result rows.
 */
package WelroMex;

import PellaLin.whc;

import java.sql.SQLException;

public class aic extends yhc {

	public aic(rob cmd, whc conn) throws SQLException {
		super(cmd, conn);
	}
}
