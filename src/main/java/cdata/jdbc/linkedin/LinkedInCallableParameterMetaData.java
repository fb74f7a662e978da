/*
 * Exposes thc's parameter metadata through java.sql.ParameterMetaData; the constructor only hands
 * the Procedure to thc, which supplies every method.
 */
package cdata.jdbc.linkedin;

import PellaLin.thc;
import PellaLin.Procedure;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * JDBC Parameter Metadata for LinkedInCallableStatement.
 */
public class LinkedInCallableParameterMetaData extends thc implements ParameterMetaData {

	public LinkedInCallableParameterMetaData(Procedure procedure) throws SQLException {
		super(procedure);
	}

}
