package cdata.jdbc.linkedin;

import PellaLin.Config;
import PellaLin.thc;
import WelroMex.xpb;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * An implementation of a ParameterMetaData for LinkedIn.
 */
public class LinkedInPreparedParameterMetaData extends thc implements ParameterMetaData {
	/**
	 * Initialize a new LinkedInPreparedParameterMetaData class with queryParams, and configuration properties specified in config.
	 */
  public LinkedInPreparedParameterMetaData(List<xpb> queryParams,  Config config) throws SQLException {
    // All behaviour comes from thc. The parameter list and config are passed on unchanged, and any
    // SQLException propagates to the caller.
    super(queryParams, config);
  }
}
