/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.idoc;

public class IDocXMLProcessor {

	/** The documents as XML text, one IDOC element each; no render options are known to the stand-in. */
	public String render(IDocDocumentList documents, int renderOptions) {
		StringBuilder xml = new StringBuilder("<IDOCS>");
		for (IDocDocumentIterator it = documents.iterator(); it.hasNext();) {
			String type = it.next().getIDocType().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			xml.append("<IDOC TYPE=\"").append(type).append("\"/>");
		}
		return xml.append("</IDOCS>").toString();
	}
}
