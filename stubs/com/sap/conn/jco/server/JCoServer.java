/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco.server;

public class JCoServer {

	private final String programID;

	protected JCoServer(String programID) {
		this.programID = programID;
	}

	public String getProgramID() {
		return programID;
	}
}
