/*
 * Tests the web service publishing over HTTP, once TestEnvironment.start has run for the class.
 * The first test checks the WSDL namespace and SOAP answers of the order path, and a 404 for two
 * other paths. The second test checks that request and response logging shows up for the order
 * path but not for the quiet one. The third builds a service from a caller's WebServiceBean with
 * basic-auth credentials held in the shared server properties. It attaches that service to the
 * running bus and counts the calls reaching its interceptor and invoker.
 */
package wsa.transport.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import message.Messages;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.apache.cxf.message.Exchange;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;
import org.junit.BeforeClass;
import org.junit.Test;

import wsa.TestEnvironment;
import wsa.TestEnvironment.LogCapture;

public class WsServiceTest {

	/**
	 * The arguments are named positionally as arg0 and arg1, so String.format(ADD, 2, 40) should
	 * come back as 42.
	 */
	private static final String ADD = "<ns:add xmlns:ns=\"http://wsa.OrderService\"><ns:arg0>%d</ns:arg0><ns:arg1>%d</ns:arg1></ns:add>";

	private static final String ECHO = "<ns:echo xmlns:ns=\"http://wsa.OrderService\"><ns:arg0>%s</ns:arg0></ns:echo>";

	@BeforeClass
	public static void start() throws Exception {
		TestEnvironment.start();
	}

	@Test
	public void publishesEnabledWsRowsUnderTheirNamespace() throws Exception {
		String[] wsdl = TestEnvironment.http(TestEnvironment.SERVICES + "order?wsdl", null, null);
		assertEquals("200", wsdl[0]);
		assertTrue(wsdl[1].contains("targetNamespace=\"http://wsa.OrderService\""));

		String[] sum = TestEnvironment.http(TestEnvironment.SERVICES + "order", String.format(ADD, 2, 40), null);
		// The body is passed as the assertion message so a failure prints the actual response.
		assertTrue(sum[1], sum[1].contains(">42</return>"));
		String[] echo = TestEnvironment.http(TestEnvironment.SERVICES + "order", String.format(ECHO, "hello"), null);
		assertTrue(echo[1], echo[1].contains(">echo:hello</return>"));

		assertEquals("404", TestEnvironment.http(TestEnvironment.SERVICES + "off?wsdl", null, null)[0]);
		assertEquals("404", TestEnvironment.http(TestEnvironment.SERVICES + "other?wsdl", null, null)[0]);
	}

	@Test
	public void logsRequestAndResponseOnlyWhenIfLogIsOne() throws Exception {
		// Each capture listens on the logger named after its interceptor class and is closed by
		// the try block.
		try (LogCapture in = new LogCapture(CustomLoggingInInterceptor.class.getName());
				LogCapture out = new LogCapture(CustomLoggingOutInterceptor.class.getName())) {
			// The quiet request goes first, so "unlogged" appearing in either capture would mean
			// that path was logged.
			TestEnvironment.http(TestEnvironment.SERVICES + "quiet", String.format(ECHO, "unlogged"), null);
			TestEnvironment.http(TestEnvironment.SERVICES + "order", String.format(ECHO, "logged"), null);
			assertFalse(in.text().contains("unlogged"));
			assertFalse(out.text().contains("unlogged"));
			assertTrue(in.text(), in.text().contains("CsMode: S") && in.text().contains("Inbound: <soap:Envelope")
					&& in.text().contains("HttpMethod: POST") && in.text().contains("<ns:arg0>logged"));
			assertTrue(out.text(), out.text().contains("Outbound: <soap:Envelope") && out.text().contains(">echo:logged</return>")
					&& out.text().contains("ResponseCode: 200"));
		}
	}

	@Test
	public void callerBuiltServiceRunsCallersInterceptorAndInvokerBehindBasicAuth() throws Exception {
		WebServiceBean bean = new WebServiceBean();
		bean.setInterfacePath(OrderService.class.getName());
		bean.setImplPath(OrderServiceImpl.class.getName());
		bean.setWsPath("/caller");
		bean.setWsInterceptorPath(CountingInterceptor.class.getName());
		bean.setWsInvokerPath(CountingInvoker.class.getName());

		// The credentials are set only while the entries are built and are emptied in finally,
		// even if building throws. Later requests still need them, so the built entries must
		// already hold them.
		Properties server = Messages.getInstance().getProperties("server.properties");
		server.setProperty("ws.server.user", "alice");
		server.setProperty("ws.server.passwd", "secret");
		List<ServerFactoryBean> entries;
		try {
			entries = new WsEntryOperator().getWsEntryList(Collections.singletonList(bean));
		} finally {
			server.setProperty("ws.server.user", "");
			server.setProperty("ws.server.passwd", "");
		}
		// The bus is set before create so the service is published on the environment's running
		// bus under SERVICES.
		entries.get(0).setBus(TestEnvironment.start().getBus());
		entries.get(0).create();

		String url = TestEnvironment.SERVICES + "caller";
		assertEquals("401", TestEnvironment.http(url, String.format(ADD, 1, 2), null)[0]);
		assertEquals("401", TestEnvironment.http(url, String.format(ADD, 1, 2), "alice:wrong")[0]);
		// Both rejected requests must stop before the invoker. The static counters start at zero
		// only if no other test touches them.
		assertEquals(0, CountingInvoker.CALLS.get());

		String[] sum = TestEnvironment.http(url, String.format(ADD, 1, 2), "alice:secret");
		assertEquals("200", sum[0]);
		assertTrue(sum[1].contains(">3</return>"));
		// One authorised call passes the PRE_INVOKE interceptor once and asks the invoker for its
		// service object once.
		assertEquals(1, CountingInterceptor.CALLS.get());
		assertEquals(1, CountingInvoker.CALLS.get());
	}

	public static class CountingInterceptor extends AbstractPhaseInterceptor<SoapMessage> {

		static final AtomicInteger CALLS = new AtomicInteger();

		public CountingInterceptor() {
			super(Phase.PRE_INVOKE);
		}

		@Override
		public void handleMessage(SoapMessage message) {
			CALLS.incrementAndGet();
		}
	}

	public static class CountingInvoker extends AbstractWsInvoker {

		static final AtomicInteger CALLS = new AtomicInteger();

		@Override
		public Object getServiceObject(Exchange context) {
			CALLS.incrementAndGet();
			// Counts each lookup and returns the inherited proxy field unchanged.
			return proxy;
		}
	}
}
