/*
 * Builds pooled connections by opening an ordinary connection from the parent data source and
 * wrapping it in LinkedInPooledConnection.
 */
package cdata.jdbc.linkedin;

import PellaLin.iic;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public class LinkedInConnectionPoolDataSource extends LinkedInDataSource implements ConnectionPoolDataSource {
  
  public LinkedInConnectionPoolDataSource() {
    super();
  }

  public LinkedInConnectionPoolDataSource(String str)
  {
    super(str);
  }

  public PooledConnection getPooledConnection() throws SQLException
  {
    // Null credentials leave authentication to whatever the data source already holds.
    return getPooledConnection(null, null);
  }

  public PooledConnection getPooledConnection(String username, String password) throws SQLException
  {
    Connection conn = getConnection(username, password);
    
    // Rejected here so a pooled wrapper is never built around a null connection.
    if(conn == null)
      throw iic.b("Invalid physical connection.");
    
    return new LinkedInPooledConnection(conn);
  }
}
