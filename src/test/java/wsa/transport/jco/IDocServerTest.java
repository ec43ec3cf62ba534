/*
 * Tests JCOIDocServer dispatch: Recorder listeners registered per message type receive only IDocs
 * of their type from a sent list. A listener that throws makes the send fail and logs the error, a
 * stopped server accepts nothing, and init logs why when the server settings lack a program ID.
 * The listeners stay registered across init, start and stop.
 */
package wsa.transport.jco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.conn.idoc.IDocDocument;
import com.sap.conn.idoc.IDocDocumentList;
import com.sap.conn.idoc.jco.JCoIDocServer;
import com.sap.conn.jco.rt.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import wsa.TestEnvironment.LogCapture;

public class IDocServerTest {

	private static class Recorder implements IDocMsgListener {

		private final String type;

		final List<IDocDocument> received = new ArrayList<IDocDocument>();

		Recorder(String type) {
			this.type = type;
		}

		public String getMsgType() {
			return type;
		}

		public void handleMsg(IDocDocument doc) {
			// The FAIL01 recorder throws for every IDoc, exercising the server's error path.
			if (type.equals("FAIL01")) {
				throw new IllegalStateException("cannot take " + type);
			}
			received.add(doc);
		}
	}

	@Test
	public void eachIDocReachesTheListenerForItsType() throws Exception {
		Recorder orders = new Recorder("ORDERS05");
		Recorder deliveries = new Recorder("DELVRY03");
		JCOIDocServer server = JCOIDocServer.getInstance();
		server.registerListener(orders);
		server.registerListener(deliveries);
		server.registerListener(new Recorder("FAIL01"));
		server.init();
		server.start();

		IDocDocument order = new IDocDocument("ORDERS05");
		IDocDocument delivery = new IDocDocument("DELVRY03");
		// BARCODE is the program ID of server.properties.
		assertTrue(JCoIDocServer.send("BARCODE", "TID1", new IDocDocumentList(order, new IDocDocument("MATMAS05"), delivery)));
		assertEquals(Arrays.asList(order), orders.received);
		assertEquals(Arrays.asList(delivery), deliveries.received);

		try (LogCapture log = new LogCapture(JCOIDocServer.class.getName())) {
			assertFalse(JCoIDocServer.send("BARCODE", "TID2", new IDocDocumentList(new IDocDocument("FAIL01"))));
			assertTrue(log.text(), log.text().contains("Error occured on BARCODE") && log.text().contains("cannot take FAIL01"));
		}

		server.stop();
		assertFalse(JCoIDocServer.send("BARCODE", "TID3", new IDocDocumentList(new IDocDocument("ORDERS05"))));
		// The TID3 order was refused after stop, so only the first order remains.
		assertEquals(1, orders.received.size());

		// Settings without a program ID: init says why it failed.
		Properties settings = RuntimeEnvironment.getServerDataProvider().getServerProperties("BARCODE");
		// The settings object is edited in place, so the finally block restores the program ID for
		// any later use of BARCODE.
		String progid = (String) settings.remove("jco.server.progid");
		try (LogCapture log = new LogCapture(JCOIDocServer.class.getName())) {
			server.init();
			assertTrue(log.text(), log.text().contains("has no jco.server.progid"));
		} finally {
			settings.setProperty("jco.server.progid", progid);
		}
	}
}
