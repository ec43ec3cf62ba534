/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.idoc.jco;

import com.sap.conn.idoc.IDocDocumentList;
import com.sap.conn.jco.server.JCoServerContext;

public interface JCoIDocHandler {

	void handleRequest(JCoServerContext serverCtx, IDocDocumentList idocList);
}
