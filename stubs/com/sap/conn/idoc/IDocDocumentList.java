/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.idoc;

import java.util.Arrays;
import java.util.List;

public class IDocDocumentList {

	private final List<IDocDocument> documents;

	public IDocDocumentList(IDocDocument... documents) {
		this.documents = Arrays.asList(documents);
	}

	public int size() {
		return documents.size();
	}

	public IDocDocumentIterator iterator() {
		return new IDocDocumentIterator(documents.iterator());
	}
}
