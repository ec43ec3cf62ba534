/*
 * Contract for a handler that receives inbound IDoc documents of one type.
 */
package wsa.transport.jco;

import com.sap.conn.idoc.IDocDocument;

public interface IDocMsgListener {
	
	public String getMsgType();
	
	public void handleMsg(IDocDocument doc);
	
}
