/*
 * Small text helpers: a default for a missing value and Base64 text for bytes.
 */
package PellaLin;

import java.util.Base64;

public class dhf {

	public static String j(String value, String dflt) {
		return value == null ? dflt : value;
	}

	public static String d(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
