/*
 * JAXB reply body written as a MessageInfo element that holds operationFlag and then messageText,
 * bound directly through its fields.
 */
package wsa.transport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 消息返回值
 * 
 */
@XmlRootElement(name = "MessageInfo")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutBound", propOrder = { "operationFlag", "messageText" })
public class OutBound {

	// SUCCESS and ERROR are the flag values defined here; the setter accepts any string, including
	// null.
	private String operationFlag;
	
	public static final String SUCCESS = "S";
	
	public static final String ERROR = "E";	
	
	private String messageText;

	public String getOperationFlag() {
		return operationFlag;
	}

	public void setOperationFlag(String operationFlag) {
		this.operationFlag = operationFlag;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	
}
