package cdata.jdbc.linkedin;

import WelroMex.aic;
import PellaLin.Session;
import WelroMex.Result;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An implementation of a ResultSet for use with stored procedures on LinkedIn.
 */
public class LinkedInSPResultSet extends aic implements ResultSet {
    /**
     * Initializes a new LinkedInSPResultSet with cmd and conn.
     */
    LinkedInSPResultSet(Result cmd, Session conn) throws SQLException {
        // Package-private. It takes the same arguments as LinkedInResultSet but inherits from aic
        // instead.
        super(cmd, conn);
    }
}
