/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco;

public class JCoStructure extends JCoRecord {

	JCoStructure(String... fieldNames) {
		super(fieldNames);
	}
}
