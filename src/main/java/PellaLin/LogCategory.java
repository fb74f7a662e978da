/*
 * A category of log messages; the logger prints its name beside each line.
 */
package PellaLin;

public final class LogCategory {

	public static final LogCategory AUTH = new LogCategory("AUTH");
	public static final LogCategory HTTP = new LogCategory("HTTP");
	public static final LogCategory SQL = new LogCategory("SQL");
	public static final LogCategory ERROR = new LogCategory("ERROR");

	private final String name;

	private LogCategory(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
