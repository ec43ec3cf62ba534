/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco;

public class JCoField {

	private final String name;

	private final Object value;

	JCoField(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public boolean isTable() {
		return value instanceof JCoTable;
	}

	public boolean isStructure() {
		return value instanceof JCoStructure;
	}

	public JCoTable getTable() {
		return (JCoTable) value;
	}

	public JCoStructure getStructure() {
		return (JCoStructure) value;
	}

	/** The value as text; a field never set is empty. */
	public String getString() {
		return value == null ? "" : value.toString();
	}
}
