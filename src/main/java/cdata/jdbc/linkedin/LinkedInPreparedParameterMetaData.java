package cdata.jdbc.linkedin;

import WelroMex.lfd;
import WelroMex.whc;
import WelroMex.xpb;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * An implementation of a ParameterMetaData for LinkedIn.
 */
public class LinkedInPreparedParameterMetaData extends whc implements ParameterMetaData {
	/**
	 * Initialize a new LinkedInPreparedParameterMetaData class with queryParams, and configuration properties specified in config.
	 */
  public LinkedInPreparedParameterMetaData(List<xpb> queryParams,  lfd config) throws SQLException {
    // All behaviour comes from whc. The parameter list and config are passed on unchanged, and any
    // SQLException propagates to the caller.
    super(queryParams, config);
  }
}
