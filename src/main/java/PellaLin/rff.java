/*
 * A category of log messages; the logger prints its name beside each line.
 */
package PellaLin;

public final class rff {

	public static final rff AUTH = new rff("AUTH");
	public static final rff HTTP = new rff("HTTP");
	public static final rff SQL = new rff("SQL");
	public static final rff ERROR = new rff("ERROR");

	private final String name;

	private rff(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
