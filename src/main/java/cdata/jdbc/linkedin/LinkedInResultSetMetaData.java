package cdata.jdbc.linkedin;

import WelroMex.qtb;
import PellaLin.Session;
import WelroMex.wmb;
import WelroMex.zhc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * An implementation of a ResultSetMetaData for LinkedIn.
 */
public class LinkedInResultSetMetaData extends zhc implements ResultSetMetaData {
	/**
	 * Initializes a new LinkedInResultSetMetaData class with the connection, cols, and options specified in conn, cols, and options.
	 */
  LinkedInResultSetMetaData(Session conn, wmb[] cols, qtb options) throws SQLException {
    // Package-private, so only this package builds it. The arguments go to zhc unchanged, and any
    // SQLException propagates.
    super(conn, cols, options);
  }
}
