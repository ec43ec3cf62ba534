/*
 * Shared string keys and side markers used by the web-service logging code.
 */
package wsa.transport.ws;

public final class LogConstants {
	
	/**
	 * WsEntryOperator passes SERVER to both logging interceptors to mark the server side; CLIENT
	 * is its counterpart.
	 */
	public static final String SERVER = "S";
	
	public static final String CLIENT = "C";
	
	public static final String ID = "ID";
	
	public static final String HOSTADDRESS = "HostAddress";
	
	public static final String ADDRESS = "Address";
	
	public static final String ENCODING = "Encoding";
	
	public static final String CONTENTTYPE = "ContentType";
	
	public static final String HTTPMETHOD = "HttpMethod";
	
	public static final String HEADERS = "Headers";
	
	public static final String INBOUND = "Inbound";
	
	public static final String OUTBOUND = "Outbound";
	
	public static final String RESPONSECODE = "ResponseCode";

	public static final String CS_MODE = "CsMode";
	
	
}
