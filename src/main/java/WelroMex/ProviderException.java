/*
 * A failure of the script provider.
 */
package WelroMex;

public class ProviderException extends Exception {

	public ProviderException(String message) {
		super(message);
	}
}
