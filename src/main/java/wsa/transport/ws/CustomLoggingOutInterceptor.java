/*
 * Routes CXF's logging of outgoing messages to commons-logging at info level, only when ifLog is
 * 1, building the text with CustomLoggingInInterceptor.format and the outbound direction.
 */
package wsa.transport.ws;

import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.interceptor.LoggingMessage;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.message.Message;

/**
 * Logs each outgoing message through commons-logging when ifLog is 1, in the format of
 * CustomLoggingInInterceptor.
 */
public class CustomLoggingOutInterceptor extends LoggingOutInterceptor {

	private static Log log = LogFactory.getLog(CustomLoggingOutInterceptor.class);

	private String csMode;

	private int ifLog;

	public CustomLoggingOutInterceptor(String csMode, int ifLog) {
		this.csMode = csMode;
		this.ifLog = ifLog;
	}

	@Override
	public void handleMessage(Message message) {
		// Any other ifLog value bypasses the superclass entirely.
		if (ifLog == 1) {
			super.handleMessage(message);
		}
	}

	@Override
	protected String formatLoggingMessage(LoggingMessage buffer) {
		return CustomLoggingInInterceptor.format(buffer, csMode, LogConstants.OUTBOUND);
	}

	@Override
	protected void log(Logger logger, String message) {
		// The superclass's java.util.logging logger is ignored in favour of this class's log.
		log.info(message);
	}
}
