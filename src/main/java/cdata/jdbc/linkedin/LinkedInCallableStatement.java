/*
 * Joins uhc to the java.sql.CallableStatement interface; the constructor forwards the SQL text,
 * Session connection and result set type, concurrency and holdability to uhc unchanged.
 */
package cdata.jdbc.linkedin;

import PellaLin.uhc;
import PellaLin.Session;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * JDBC CallableStatement Implementation
 */
public class LinkedInCallableStatement extends uhc implements CallableStatement {

	public LinkedInCallableStatement(String sql, Session conn, int rsType, int rsConcurrency, int rsHoldability) throws SQLException {
		super(sql, conn, rsType, rsConcurrency, rsHoldability);
	}

}
