/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco;

public class JCoRepository {

	/** A new function of the module registered under that name, or null when the system has none. */
	public JCoFunction getFunction(String functionName) {
		JCoFunctionTemplate template = JCoFunctionTemplate.lookup(functionName);
		return template == null ? null : template.getFunction();
	}
}
