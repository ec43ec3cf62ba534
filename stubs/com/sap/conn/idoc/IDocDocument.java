/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.idoc;

public class IDocDocument {

	private final String iDocType;

	public IDocDocument(String iDocType) {
		this.iDocType = iDocType;
	}

	public String getIDocType() {
		return iDocType;
	}
}
