/*
 * Turns any failure into the driver's error (hnb), keeping an hnb found in the cause chain.
 */
package PellaLin;

public class mzb {

	public static hnb a(Exception ex) {
		for (Throwable t = ex; t != null; t = t.getCause())
			if (t instanceof hnb)
				return (hnb) t;
		String message = ex.getMessage() == null ? ex.toString() : ex.getMessage();
		return new hnb(message, ex).a(new hnb.Record("Driver", 0, message));
	}
}
