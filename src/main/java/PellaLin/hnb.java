/*
 * The driver's error: the records of one failure (source, code, message and named properties such
 * as LinkedIn's status, serviceErrorCode and message).
 */
package PellaLin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class hnb extends Exception {

	/** One error record. */
	public static class Record {
		public final String source;
		public final int code;
		public final String message;
		public final Map<String, String> properties = new LinkedHashMap<String, String>();

		public Record(String source, int code, String message) {
			this.source = source;
			this.code = code;
			this.message = message;
		}
	}

	private final List<Record> records = new ArrayList<Record>();

	public hnb(String message, Throwable cause) {
		super(message, cause);
	}

	public hnb a(Record record) {
		records.add(record);
		return this;
	}

	public List<Record> records() {
		return records;
	}
}
