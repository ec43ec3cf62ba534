/*
 * Routes CXF's logging of incoming messages to commons-logging at info level, and only when ifLog
 * is 1; any other value skips logging entirely. The text comes from the static format, which
 * CustomLoggingOutInterceptor reuses for outgoing messages, so both directions log the same fields
 * in the same order.
 */
package wsa.transport.ws;

import java.net.InetAddress;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingMessage;
import org.apache.cxf.message.Message;

/**
 * Logs each incoming message through commons-logging when ifLog is 1; csMode tells server ("S")
 * from client ("C").
 */
public class CustomLoggingInInterceptor extends LoggingInInterceptor {

	private static Log log = LogFactory.getLog(CustomLoggingInInterceptor.class);

	/**
	 * Looked up once and shared by every instance of both interceptors; an empty string marks a
	 * failed lookup, which is not retried.
	 */
	private static String hostAddress;

	private String csMode;

	private int ifLog;

	public CustomLoggingInInterceptor(String csMode, int ifLog) {
		this.csMode = csMode;
		this.ifLog = ifLog;
	}

	@Override
	public void handleMessage(Message message) {
		// Any other ifLog value bypasses the superclass, so none of its logging work happens.
		if (ifLog == 1) {
			super.handleMessage(message);
		}
	}

	@Override
	protected String formatLoggingMessage(LoggingMessage buffer) {
		return format(buffer, csMode, LogConstants.INBOUND);
	}

	@Override
	protected void log(Logger logger, String message) {
		// The java.util.logging logger the superclass supplies is ignored; output goes to this
		// class's commons-logging log.
		log.info(message);
	}

	/**
	 * One line per field, named as in LogConstants; the payload under the direction's name.
	 */
	static String format(LoggingMessage buffer, String csMode, String direction) {
		StringBuilder text = new StringBuilder(direction).append(" Message\n");
		line(text, LogConstants.CS_MODE, csMode);
		line(text, LogConstants.ID, buffer.getId());
		line(text, LogConstants.HOSTADDRESS, getHostAddress());
		line(text, LogConstants.ADDRESS, buffer.getAddress());
		line(text, LogConstants.ENCODING, buffer.getEncoding());
		line(text, LogConstants.CONTENTTYPE, buffer.getContentType());
		line(text, LogConstants.HTTPMETHOD, buffer.getHttpMethod());
		line(text, LogConstants.HEADERS, buffer.getHeader());
		// The payload's label is the direction passed in, so inbound and outbound payloads are
		// told apart by that line.
		line(text, direction, buffer.getPayload());
		line(text, LogConstants.RESPONSECODE, buffer.getResponseCode());
		return text.toString();
	}

	private static void line(StringBuilder text, String name, Object value) {
		// A null value is written as the text "null", as StringBuilder.append(Object) does.
		text.append(name).append(": ").append(value).append('\n');
	}

	/**
	 * This host's address, the one that wrote the log.
	 */
	private static synchronized String getHostAddress() {
		// Synchronized so concurrent first calls perform a single lookup.
		if (hostAddress == null) {
			try {
				hostAddress = InetAddress.getLocalHost().getHostAddress();
			} catch (Exception e) {
				hostAddress = "";
			}
		}
		return hostAddress;
	}
}
