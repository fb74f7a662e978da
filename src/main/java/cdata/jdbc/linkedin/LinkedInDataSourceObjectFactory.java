/*
 * Rebuilds a data source from a JNDI Reference by reading its "class" and "_url" entries. The
 * class entry must be present, then _url must be a non-empty string, and the class name must match
 * one of the two data source classes exactly. Each of these checks fails with its own exception,
 * in that order.
 */
package cdata.jdbc.linkedin;

import PellaLin.iic;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class LinkedInDataSourceObjectFactory implements ObjectFactory
{
    /**
     * These names come from the classes themselves, so they follow any rename and are compared
     * against the Reference's "class" entry.
     */
    public static final String DATA_SOURCE 
                = LinkedInDataSource.class.getName();
    public static final String POOLED_DATA_SOURCE 
                = LinkedInConnectionPoolDataSource.class.getName();

    public Object getObjectInstance(Object requestedObj, Name name, Context context, Hashtable<?, ?> environment) throws Exception {
        // The cast assumes the naming context passes a Reference; any other object raises
        // ClassCastException.
        Reference requestedReference = (Reference) requestedObj;
        RefAddr requestedRefAddr = requestedReference.get("class");
        Object dataSourceObject = null;

        if( null != requestedRefAddr 
            && null != requestedRefAddr.getContent())
        {
            // The same variable is reused, so from here on it holds the _url entry, which becomes
            // the connection string for either data source.
            requestedRefAddr =  
                requestedReference.get("_url");
            if( null != requestedRefAddr 
                && null != requestedRefAddr.getContent()
                && ((String)requestedRefAddr.getContent()).length() != 0)
            {
             
                String className = 
                    (String)requestedReference.get("class").getContent();
                // Only an exact class name match is accepted; a subclass name or a different case
                // falls through to the error branch.
                if(DATA_SOURCE.equals(className)){
                    dataSourceObject =
                        new LinkedInDataSource(
                            (String)requestedRefAddr.getContent()
                        );
                }else if(POOLED_DATA_SOURCE.equals(className)){
                    dataSourceObject =
                        new LinkedInConnectionPoolDataSource(
                            (String)requestedRefAddr.getContent()
                        );
                }else{
                    throw iic.b("Invalid LinkedInDataSource Reference.");
                }
            }else{
                throw iic.b("Invalid url connection string of DataSource Reference.");
            }
        }else{
            throw iic.b("Invalid class name of the DataSource Reference.");
        }
        return dataSourceObject;
    }
}
