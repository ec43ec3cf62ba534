/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.idoc.jco;

import com.sap.conn.jco.server.JCoServerContext;

public class JCoIDocServerContext extends JCoServerContext {
}
