package wsa;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jdbc.ConnectionHolder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import util.IOUtils;
import wsa.transport.ws.WsServlet;

/**
 * Fills the in-memory database and starts the web app's servlet in Jetty at SERVICES, once for
 * all tests, since the interface definitions are read only once.
 */
public final class TestEnvironment {

	public static final String SERVICES = "http://localhost:18089/services/";

	private static WsServlet servlet;

	/**
	 * Each row fills the six columns of the ws_service insert in start, in order; the rows differ
	 * in if_log, enable and service_type.
	 */
	private static final String[][] WS_SERVICE = {
		// interface_class, impl_class, ws_addr, if_log, enable, service_type
		{ "wsa.transport.ws.OrderService", "wsa.transport.ws.OrderServiceImpl", "order", "1", "1", "WS" },
		{ "wsa.transport.ws.OrderService", "wsa.transport.ws.OrderServiceImpl", "quiet", "0", "1", "WS" },
		{ "wsa.transport.ws.OrderService", "wsa.transport.ws.OrderServiceImpl", "off", "0", "0", "WS" },
		{ "wsa.transport.ws.OrderService", "wsa.transport.ws.OrderServiceImpl", "other", "0", "1", "RFC" } };

	/**
	 * The nosuch row names a connector with no settings file, and Z_NONE names a function module
	 * the tests never register.
	 */
	private static final String[][] WS_FRONTEND = {
		// CONNECTOR_NAME, ENDPOINT_NAME, IF_NAME, IF_IMPL, IF_TYPE, IF_LOG
		{ "wsclient", "order?wsdl", "wsa.frontend.ws.OrderClient", null, "WS", "1" },
		{ "nosuch", "order?wsdl", "java.lang.Runnable", null, "WS", "0" },
		{ "jcoclient", "Z_ORDER", "wsa.frontend.jco.OrderFunction", "wsa.frontend.jco.OrderFunctionImpl", "RFC", "0" },
		{ "jcoclient", "Z_NONE", "java.util.function.Supplier", "wsa.frontend.jco.OrderFunctionImpl", "RFC", "0" } };

	private TestEnvironment() {
	}

	/**
	 * The servlet publishing the services, started on first call.
	 */
	public static synchronized WsServlet start() throws Exception {
		if (servlet == null) {
			Connection conn = ConnectionHolder.getCurrentConnection();
			// The rows go in before Jetty starts, since the servlet reads the service list when
			// its bus loads.
			insert(conn, "insert into ws_service (interface_class, impl_class, ws_addr, if_log, enable, service_type) values (?, ?, ?, ?, ?, ?)", WS_SERVICE);
			insert(conn, "insert into WS_FRONTEND (CONNECTOR_NAME, ENDPOINT_NAME, IF_NAME, IF_IMPL, IF_TYPE, IF_LOG) values (?, ?, ?, ?, ?, ?)", WS_FRONTEND);
			// The port must match SERVICES.
			Server server = new Server(18089);
			ServletContextHandler context = new ServletContextHandler();
			WsServlet wsServlet = new WsServlet();
			ServletHolder holder = new ServletHolder(wsServlet);
			// A non-negative init order makes Jetty initialise the servlet during server.start, so
			// services are published before start returns instead of on the first request.
			holder.setInitOrder(1);
			context.addServlet(holder, "/services/*");
			server.setHandler(context);
			server.start();
			servlet = wsServlet;
		}
		return servlet;
	}

	/**
	 * Binds every value as a string by position, parameter i+1 for column i, and runs one update
	 * per row; try-with-resources closes the statement.
	 */
	private static void insert(Connection conn, String sql, String[][] rows) throws Exception {
		try (PreparedStatement stmt = conn.prepareStatement(sql)) {
			for (String[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					stmt.setString(i + 1, row[i]);
				}
				stmt.executeUpdate();
			}
		}
	}

	/**
	 * Status code and body of a request; a SOAP body is posted, null means GET.
	 */
	public static String[] http(String url, String soapBody, String basicAuth) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (basicAuth != null) {
			// basicAuth is the user:password pair, Base64-encoded here as HTTP Basic requires.
			conn.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(basicAuth.getBytes(StandardCharsets.UTF_8)));
		}
		if (soapBody != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + soapBody + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
			}
		}
		// getResponseCode sends the request; for codes of 400 and above getInputStream would
		// throw, so the body is read from the error stream.
		int code = conn.getResponseCode();
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The error stream can be null when no body came back, leaving the returned body empty.
		if (in != null) {
			IOUtils.copy(in, body);
			in.close();
		}
		// Element 0 is the status code as text, element 1 the body decoded as UTF-8.
		return new String[] { String.valueOf(code), body.toString("UTF-8") };
	}

	/**
	 * Collects what the named logger writes, until closed.
	 */
	public static class LogCapture extends Handler implements AutoCloseable {

		private final List<String> messages = new ArrayList<String>();

		private final Logger logger;

		/**
		 * Capture starts at construction; close detaches the handler, so use it in
		 * try-with-resources.
		 */
		public LogCapture(String loggerName) {
			logger = Logger.getLogger(loggerName);
			logger.addHandler(this);
		}

		public synchronized String text() {
			return String.join("\n", messages);
		}

		@Override
		public synchronized void publish(LogRecord record) {
			// Keeps the record's raw message only, without its level or substituted parameters.
			messages.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
			logger.removeHandler(this);
		}
	}
}
