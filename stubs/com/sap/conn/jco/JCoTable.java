/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Rows of the same columns; fields are read and written on the current row. */
public class JCoTable extends JCoRecord {

	private final String[] columns;

	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

	private int row = -1;

	JCoTable(String... columns) {
		this.columns = columns;
	}

	@Override
	Map<String, Object> values() {
		if (row < 0) {
			throw new IllegalStateException("The table has no current row");
		}
		return rows.get(row);
	}

	public int getNumRows() {
		return rows.size();
	}

	public void setRow(int row) {
		if (row < 0 || row >= rows.size()) {
			throw new IndexOutOfBoundsException("Row " + row + " of " + rows.size());
		}
		this.row = row;
	}

	/** Adds an empty row and makes it the current one. */
	public void appendRow() {
		Map<String, Object> newRow = new LinkedHashMap<String, Object>();
		for (String column : columns) {
			newRow.put(column, null);
		}
		rows.add(newRow);
		row = rows.size() - 1;
	}
}
