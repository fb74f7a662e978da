/*
 * One executed command: its columns and rows, or the count of rows it changed, with the keys it
 * generated and the statement that ran it.
 */
package WelroMex;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Result {

	public wmb[] columns;
	public final List<Object[]> rows = new ArrayList<Object[]>();
	public qtb table;
	public int updateCount = -1;
	public Result generatedKeys;
	public boolean procedure;
	public Statement statement;

	public Result(wmb[] columns, qtb table) {
		this.columns = columns;
		this.table = table;
	}

	public boolean isQuery() {
		return columns != null;
	}

	public int find(String column) {
		for (int i = 0; i < columns.length; i++)
			if (columns[i].label.equalsIgnoreCase(column))
				return i;
		return -1;
	}
}
