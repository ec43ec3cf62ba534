/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Named fields in their declared order; a structure or table field holds its JCoStructure or JCoTable. */
public class JCoRecord implements Iterable<JCoField> {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	JCoRecord(String... fieldNames) {
		for (String fieldName : fieldNames) {
			values.put(fieldName, null);
		}
	}

	void add(String fieldName, Object value) {
		values.put(fieldName, value);
	}

	/** The fields and values being read and written: for a table, those of its current row. */
	Map<String, Object> values() {
		return values;
	}

	public void setValue(String fieldName, Object value) {
		Map<String, Object> current = values();
		if (!current.containsKey(fieldName)) {
			throw new IllegalArgumentException("Field " + fieldName + " does not exist");
		}
		current.put(fieldName, value);
	}

	public Object getValue(String fieldName) {
		return values().get(fieldName);
	}

	public String getString(String fieldName) {
		Object value = getValue(fieldName);
		return value == null ? "" : value.toString();
	}

	/** Null when there is no table of that name. */
	public JCoTable getTable(String fieldName) {
		Object value = getValue(fieldName);
		return value instanceof JCoTable ? (JCoTable) value : null;
	}

	public JCoStructure getStructure(String fieldName) {
		Object value = getValue(fieldName);
		return value instanceof JCoStructure ? (JCoStructure) value : null;
	}

	public Iterator<JCoField> iterator() {
		List<JCoField> fields = new ArrayList<JCoField>();
		for (Map.Entry<String, Object> entry : values().entrySet()) {
			fields.add(new JCoField(entry.getKey(), entry.getValue()));
		}
		return fields.iterator();
	}
}
