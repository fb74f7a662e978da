/*
 * Wraps ConnectionBase in the java.sql.Connection interface and adds helpers for properties,
 * schema definitions, user-defined functions and connection pools. The Config passed in is given to
 * the superclass through LinkedInSession and also kept for testConnection and the ISchemaDefinition setter,
 * while the other instance methods read the config from getImpl().config(). run serves as a privileged
 * action that obtains a Kerberos service ticket and stores it in that config. The static helpers
 * convert any failure into SQLException through iic.
 */
package cdata.jdbc.linkedin;

import PellaLin.Text;
import PellaLin.UserFunction;
import PellaLin.eyc;
import PellaLin.ConnectionBase;
import PellaLin.fyc;
import PellaLin.LinkedInSession;
import PellaLin.iic;
import PellaLin.Scope;
import PellaLin.Pools;
import PellaLin.mzb;
import PellaLin.LogCategory;
import PellaLin.Config;
import PellaLin.FunctionRegistry;
import PellaLin.Session;

import java.security.PrivilegedExceptionAction;
import java.sql.Connection;
import java.sql.SQLException;

import org.ietf.jgss.*;

/**
 * JDBC Connection for LinkedIn.
 */
public class LinkedInConnection extends ConnectionBase implements PrivilegedExceptionAction<Boolean>, Connection {
	
  private Config props;

  /**
    * Initialize a new LinkedInConnection
    *
    * @param props the initial properties
    */
  public LinkedInConnection(Config props) {
     super(new LinkedInSession(props));
     this.props = props;
  }
 
  /**
   * Indicates if the current connection is valid.
   * 
   * @throws Exception if the connection is invalid
   */
  public void testConnection() throws Exception {
    // The Scope resource is closed whether props.testConnection() returns or throws, so a failed test still
    // releases it.
    try (Scope e = Scope.open()) {
      props.testConnection();
    }
  }
  
  /**
   * Sets an ISchemaDefinition to use when generating schema rows.
   * 
   * @param schema_definition An instance of {@link ISchemaDefinition}
   */
  public void setSchemaDefinition(ISchemaDefinition schema_definition) {
    // Passing null clears the definition. A literal null argument binds to this overload rather
    // than the Object one, since ISchemaDefinition is the more specific type.
    if (schema_definition == null)
      props.schemaDefinition(null);
    else
      props.schemaDefinition(new eyc(schema_definition));
  }

  // Obtains a Kerberos service ticket for the configured SPN and stores it as the kerberostoken property.
  @Override
  public Boolean run() throws Exception {
    try(Scope e = Scope.open()){
      Config config = getImpl().config();
      try {
        // A missing kerberosspn becomes the empty string, which still yields the service name
        // "HTTP@".
        String kerberosSPN = Text.or(config.get("kerberosspn"), "");
        GSSName gssClientName = GSSManager.getInstance().createName("HTTP@" + kerberosSPN, GSSName.NT_HOSTBASED_SERVICE, new Oid("1.3.6.1.5.5.2"));
        GSSContext gssContext = GSSManager.getInstance().createContext(gssClientName, new Oid("1.3.6.1.5.5.2"), null, 0);
        gssContext.requestMutualAuth(true);
        gssContext.requestConf(true);
        gssContext.requestInteg(true);
        gssContext.requestReplayDet(true);
        gssContext.requestSequenceDet(true);
        // A single initSecContext call with an empty input token produces the first token; no
        // reply token is read back here.
        byte[] serviceTicket = gssContext.initSecContext(new byte[0], 0, 0);

        config.set("kerberostoken", Text.base64(serviceTicket));
        if(config.log()!=null)
          config.log().a(3, LogCategory.AUTH, "Successfully obtained Kerberos Token. KerberosSPN={0}", kerberosSPN);
      } catch(Exception ex){
        // The failure is logged and then rethrown, so callers still see it; true is returned only
        // after the token has been stored.
        if(config.log()!=null)
          config.log().a(3, LogCategory.AUTH, ex);
        throw ex;
      }
      return true;
    }
  }

    /**
     * Sets a connection property.
     *
     * @param name     the name of the connection property
     * @param value    the new property value
     */
  public void setConnectionProperty(String name, Object value) {
    // Writes to the config behind getImpl(), not to the props field set in the constructor.
    getImpl().config().set(name, value);    
  }

    
     /**
     * Sets a schema definition to use when generating schema rows.
     * @param schema_definition the schema definition object
     */
  public void setSchemaDefinition(Object schema_definition) {
    // Wraps the object in fyc, whereas the ISchemaDefinition overload uses eyc.
    Config config = getImpl().config();
    if (schema_definition == null)
      config.schemaDefinition(null);
    else
      config.schemaDefinition(new fyc(schema_definition));
  }
 
  /**
   * Register a user defined function.
   * @param function The user defined function.
   */
  public static void registerFunction(UserFunction function) throws SQLException {
    try {
        FunctionRegistry.register(function);
    } catch (Exception ex) {
        throw iic.b(mzb.a(ex));
    }
  }
  
  public static void clearPool(Session connection) throws SQLException {
    try {
      // A null connection or a null config() makes this a no-op rather than an error.
      if(connection !=null && connection.config() != null)
        Pools.instance().clear(connection.config().poolKey());
    } catch (Exception ex) {
        throw iic.a(ex);
    }
  }
  
  public static void clearPool(Connection connection) throws SQLException {
    LinkedInConnection.clearPool(iic.a(connection));
  }
  
  public static void clearAllPools() throws SQLException {
    try {
      Pools.instance().clearAll();
    } catch (Exception ex) {
        throw iic.a(ex);
    }
  }
}
