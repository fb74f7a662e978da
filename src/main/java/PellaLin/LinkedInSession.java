/*
 * The LinkedIn connection implementation: the operations the scripts name, run against LinkedIn's
 * REST API at the configured base address.
 */
package PellaLin;

import java.util.List;
import java.util.Map;

/**
 * Every override hands its work to a new LinkedInApi built on this session, except call, which
 * uses a new LinkedInProcedures, so the class adds no state beyond what Session keeps.
 */
public class LinkedInSession extends Session {

	public LinkedInSession(Config config) {
		super(config);
	}

	@Override
	protected List<Object[]> select(Script script, Map<String, Object> pushed) throws Exception {
		return new LinkedInApi(this).select(script, pushed);
	}

	@Override
	protected Object insert(Script script, Map<String, Object> values) throws Exception {
		return new LinkedInApi(this).insert(script, values);
	}

	@Override
	protected void update(Script script, Object[] row, Map<String, Object> values) throws Exception {
		new LinkedInApi(this).update(script, row, values);
	}

	@Override
	protected void delete(Script script, Object[] row) throws Exception {
		new LinkedInApi(this).delete(script, row);
	}

	@Override
	protected Map<String, Object> call(Script script, Map<String, Object> inputs) throws Exception {
		return new LinkedInProcedures(this).call(script, inputs);
	}

	@Override
	protected void testConnection() throws Exception {
		// SqlEngine reaches this when a script's own operation is linkedinadoTestConnection and
		// then returns one row of nulls, so any failure here surfaces as the query's error.
		new LinkedInApi(this).testConnection();
	}
}
