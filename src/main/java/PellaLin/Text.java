/*
 * Small text helpers: a default for a missing value and Base64 text for bytes.
 */
package PellaLin;

import java.util.Base64;

public class Text {

	public static String or(String value, String dflt) {
		return value == null ? dflt : value;
	}

	public static String base64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
