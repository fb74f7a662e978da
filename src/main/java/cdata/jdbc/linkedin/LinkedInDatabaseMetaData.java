/*
 * Reports fixed driver and product identity strings and numbers for the connection's
 * DatabaseMetaData. All other metadata comes from DatabaseMetaDataBase through the Session connection passed to it.
 */
package cdata.jdbc.linkedin;

import PellaLin.Session;
import PellaLin.DatabaseMetaDataBase;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * JDBC Database Metadata for LinkedInConnection
 */
public class LinkedInDatabaseMetaData extends DatabaseMetaDataBase implements DatabaseMetaData {

	public LinkedInDatabaseMetaData(Session connection) {
		super(connection);
	}

	@Override
	public String getDriverName() throws SQLException {
		return "CData JDBC Driver for LinkedIn 2026";
	}

	@Override
	public String getDatabaseProductName() throws SQLException {
		return "LinkedIn";
	}

	@Override
	public String getDatabaseProductVersion() throws SQLException {
		return "26.0.9770";
	}

	/**
	 * The major and minor numbers match the first two parts of the string returned by
	 * getDriverVersion, so changing one means changing the other.
	 */
	@Override
	public int getDriverMajorVersion() {
		return 26;
	}

	@Override
	public int getDriverMinorVersion() {
		return 0;
	}

	@Override
	public String getDriverVersion() throws SQLException {
		return "26.0.9770.0";
	}

}
