package cdata.jdbc.linkedin;

import PellaLin.Session;
import WelroMex.Result;
import WelroMex.yhc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An implementation of a ResultSet for LinkedIn.
 */
public class LinkedInResultSet extends yhc implements ResultSet {
	/**
	 * Initializes a new LinkedInResultSet class with cmd and conn.
	 */
  LinkedInResultSet(Result cmd, Session conn) throws SQLException {
    // Package-private, so only code in cdata.jdbc.linkedin can create this result set.
    super(cmd, conn);
  }
}
