/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.idoc;

public class IDocFactory {

	public IDocXMLProcessor getIDocXMLProcessor() {
		return new IDocXMLProcessor();
	}
}
