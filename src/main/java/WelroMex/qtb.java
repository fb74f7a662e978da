/*
 * What the result set metadata needs of the command: the table it read.
 */
package WelroMex;

public class qtb {

	public static final String CATALOG = "LinkedIn";
	public static final String SCHEMA = "LinkedIn";

	private final String table;

	public qtb(String table) {
		this.table = table;
	}

	public String getTable() {
		return table == null ? "" : table;
	}
}
