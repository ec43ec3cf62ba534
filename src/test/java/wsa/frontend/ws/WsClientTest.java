/*
 * Tests the web service client path against the services TestEnvironment publishes: proxies built
 * by ClientProxyFactory from WS_FRONTEND rows, a connector client shared by proxies, service
 * errors and faults, connection release after failed WSDL loads, receive timeouts, and
 * InterfaceDefManager lookup, caching and rereading.
 */
package wsa.frontend.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;

import jdbc.ConnectionHolder;

import org.apache.cxf.endpoint.Client;
import org.junit.BeforeClass;
import org.junit.Test;

import wsa.TestEnvironment;
import wsa.annotation.InterfaceType;
import wsa.connector.ConnectorManager;
import wsa.frontend.ClientProxyFactory;
import wsa.frontend.InterfaceDef;
import wsa.frontend.InterfaceDefManager;
import wsa.transport.ws.CustomLoggingInInterceptor;
import wsa.transport.ws.CustomLoggingOutInterceptor;
import wsa.transport.ws.OutBound;

public class WsClientTest {

	@BeforeClass
	public static void start() throws Exception {
		TestEnvironment.start();
	}

	@Test
	public void proxyCallsThePublishedService() throws Exception {
		OrderClient client = (OrderClient) ClientProxyFactory.getInstance().create(OrderClient.class);
		// This second proxy is discarded; it only exists to check that creating another proxy does
		// not add the interceptors again.
		ClientProxyFactory.getInstance().create(OrderClient.class);
		// Both proxies share one client, which has its logging interceptors once.
		WebServiceConnector connector = (WebServiceConnector) ConnectorManager.getInstance().getConnector("wsclient");
		Client shared = connector.createClient(InterfaceDefManager.newInstance(OrderClient.class.getName()));
		assertEquals(1, shared.getOutInterceptors().stream().filter(i -> i instanceof CustomLoggingOutInterceptor).count());
		assertEquals(1, shared.getInInterceptors().stream().filter(i -> i instanceof CustomLoggingInInterceptor).count());
		assertEquals("echo:one", client.echo("one"));
		assertEquals(5, client.add(2, 3));
		assertEquals(42, client.add(40, 2));
		// Order A1 is accepted; B7 is unknown, and the service reports it as an ERROR OutBound
		// rather than a fault.
		assertEquals(OutBound.SUCCESS, client.cancel("A1").getOperationFlag());

		OutBound failed = client.cancel("B7");
		assertEquals(OutBound.ERROR, failed.getOperationFlag());
		assertTrue(failed.getMessageText(), failed.getMessageText().contains("Unknown order B7"));

		// Other methods get the fault, not null.
		try {
			// Integer.MAX_VALUE + 1 overflows; the service's fault reaches the caller as a
			// RuntimeException.
			client.add(Integer.MAX_VALUE, 1);
			fail("the sum overflows");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("integer overflow"));
		}
	}

	/**
	 * The timeout turns a hang into a failure: if failed loads kept their connections, the third
	 * attempt would wait on the pool.
	 */
	@Test(timeout = 30000)
	public void missingWsdlsGiveBackTheirConnections() throws Exception {
		// The connector's pool holds two connections to the host.
		for (int i = 0; i < 3; i++) {
			InterfaceDef missing = InterfaceDefManager.newInstance(InterfaceType.WS);
			missing.setInterfaceClass(Runnable.class);
			missing.setEndpointName("missing?wsdl");
			try {
				ClientProxyFactory.getInstance().create(missing);
				fail("no such WSDL");
			} catch (Exception e) {
			}
		}
	}

	@Test
	public void receiveTimeoutAppliesWithoutCredentials() throws Exception {
		OrderClient client = (OrderClient) ClientProxyFactory.getInstance().create(OrderClient.class);
		long begin = System.currentTimeMillis();
		// hold(4) would outlast the test's limit; an ERROR result under three seconds shows the
		// receive timeout ended the call.
		OutBound held = client.hold(4);
		assertEquals(OutBound.ERROR, held.getOperationFlag());
		assertTrue(System.currentTimeMillis() - begin < 3000);
	}

	@Test
	public void definitionsAreFoundByNameEndpointOrBuiltByHand() throws Exception {
		InterfaceDef byName = InterfaceDefManager.newInstance(OrderClient.class.getName());
		assertEquals("order?wsdl", byName.getEndpointName());
		// Lookup by endpoint and type returns the same cached object; no RFC definition has that
		// endpoint.
		assertSame(byName, InterfaceDefManager.newInstance("order?wsdl", InterfaceType.WS));
		assertNull(InterfaceDefManager.newInstance("order?wsdl", InterfaceType.RFC));

		// Definitions that could not be read are read again on the next lookup.
		Field cache = InterfaceDefManager.class.getDeclaredField("interfaceDefCache");
		cache.setAccessible(true);
		// Clearing the static cache by reflection forces the next lookup to read the table.
		cache.set(null, null);
		Connection conn = ConnectionHolder.getCurrentConnection();
		try (Statement stmt = conn.createStatement()) {
			stmt.execute("alter table WS_FRONTEND rename to WS_FRONTEND_OFF");
			InterfaceDef unread = InterfaceDefManager.newInstance(OrderClient.class.getName());
			// Renamed back before asserting, so a failed assertion cannot leave the table missing
			// for later tests.
			stmt.execute("alter table WS_FRONTEND_OFF rename to WS_FRONTEND");
			assertNull(unread);
		}
		// The failed read was not cached, so this lookup reads the restored table.
		assertEquals("order?wsdl", InterfaceDefManager.newInstance(OrderClient.class.getName()).getEndpointName());

		InterfaceDef byHand = InterfaceDefManager.newInstance(InterfaceType.WS);
		byHand.setInterfaceClass(OrderClient.class);
		// quiet is another published address of OrderService, reached here with a definition built
		// by hand instead of one read from WS_FRONTEND.
		byHand.setEndpointName("quiet?wsdl");
		OrderClient client = (OrderClient) ClientProxyFactory.getInstance().create(byHand);
		assertEquals("echo:two", client.echo("two"));

		// A connector name with no settings file gives no proxy.
		assertNull(ClientProxyFactory.getInstance().create(Runnable.class));
	}
}
