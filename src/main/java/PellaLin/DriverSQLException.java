/*
 * The SQLException the driver throws: it carries the driver's error (hnb) and answers the
 * IDriverSQLException lookups from its records.
 */
package PellaLin;

import cdata.jdbc.linkedin.IDriverSQLException;

import java.sql.SQLException;
import java.util.Map;
import java.util.function.Consumer;

public class DriverSQLException extends SQLException implements IDriverSQLException {

	/**
	 * The driver error whose records answer every lookup below, read through its records() list.
	 */
	private final hnb error;

	DriverSQLException(String message, String sqlState, hnb error) {
		// The vendor code handed to SQLException is the first record's code, or 0 when there are
		// no records, and the error also becomes the cause.
		super(message, sqlState, error.records().isEmpty() ? 0 : error.records().get(0).code, error);
		this.error = error;
	}

	@Override
	public boolean containsErrorSource(String source) {
		// Source names match without regard to case, and the first matching record decides.
		for (hnb.Record r : error.records())
			if (r.source.equalsIgnoreCase(source))
				return true;
		return false;
	}

	@Override
	public int getErrorCodeFromSource(String source) {
		for (hnb.Record r : error.records())
			if (r.source.equalsIgnoreCase(source))
				return r.code;
		// -1 means no record came from that source.
		return -1;
	}

	@Override
	public boolean containsErrorCode(int c) {
		for (hnb.Record r : error.records())
			if (r.code == c)
				return true;
		return false;
	}

	@Override
	public String findErrorProperty(String name) {
		// Records are searched in order, and each record's properties in its map's order; the
		// first key matching without regard to case wins, and null means none matched.
		for (hnb.Record r : error.records())
			for (Map.Entry<String, String> p : r.properties.entrySet())
				if (p.getKey().equalsIgnoreCase(name))
					return p.getValue();
		return null;
	}

	@Override
	public String formatErrorRecords() {
		StringBuilder text = new StringBuilder();
		for (hnb.Record r : error.records()) {
			// Each record becomes one line such as "[source] 42: message", followed by its
			// properties map's text when it has any.
			text.append('[').append(r.source).append("] ").append(r.code).append(": ").append(r.message);
			if (!r.properties.isEmpty())
				text.append(' ').append(r.properties);
			text.append(System.lineSeparator());
		}
		return text.toString();
	}

	/** Hands each record to the visitor, a Consumer of hnb.Record. */
	@SuppressWarnings("unchecked")
	@Override
	public void visit(Object visitor) throws Exception {
		// The visitor must be a Consumer of records; anything else fails with ClassCastException
		// at the first record, and not at all when there are none.
		for (hnb.Record r : error.records())
			((Consumer<hnb.Record>) visitor).accept(r);
	}

	@Override
	public hnb unwrap() {
		return error;
	}
}
