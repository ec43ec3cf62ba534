/*
 * Tests the RFC client path: registerModule registers an in-memory Z_ORDER module, then
 * ClientProxyFactory builds OrderFunction proxies that call it through the WS_FRONTEND rows for
 * the jcoclient connector. The tests cover imports, exports returned as strings, structures and
 * tables, how a module exception is wrapped, that each call starts from fresh parameters, an
 * unknown module failing at proxy creation, and filling beans from table rows.
 */
package wsa.frontend.jco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.conn.jco.JCoFunctionTemplate;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;

import wsa.TestEnvironment;
import wsa.frontend.ClientProxyFactory;

public class JcoClientTest {

	/**
	 * Z_ORDER as the SAP system holds it: a line per item and per customer, the count and total
	 * of the items, and the customer's name in a structure.
	 */
	@BeforeClass
	public static void registerModule() throws Exception {
		// The WS_FRONTEND rows naming OrderFunction must exist before any proxy is created.
		TestEnvironment.start();
		new JCoFunctionTemplate("Z_ORDER", function -> {
			JCoParameterList imports = function.getImportParameterList();
			JCoParameterList exports = function.getExportParameterList();
			JCoTable items = function.getTableParameterList().getTable("ITEMS");
			JCoTable lines = function.getTableParameterList().getTable("LINES");
			int total = 0;
			// Each ITEMS row adds its QTY to the total and becomes a LINES row; ITEMS M1 2 and M2
			// 5 give COUNT 2, TOTAL 7 and lines "2 x M1", "5 x M2". A QTY that is not an integer
			// throws NumberFormatException out of the module.
			for (int i = 0; i < items.getNumRows(); i++) {
				items.setRow(i);
				int qty = Integer.parseInt(items.getString("QTY"));
				total += qty;
				lines.appendRow();
				lines.setValue("MATNR", items.getString("MATNR"));
				lines.setValue("TEXT", qty + " x " + items.getString("MATNR"));
			}
			String customer = imports.getString("CUSTOMER");
			// An empty CUSTOMER adds no line; customer cord adds the line "for cord".
			if (!customer.isEmpty()) {
				lines.appendRow();
				lines.setValue("TEXT", "for " + customer);
			}
			exports.setValue("COUNT", items.getNumRows());
			exports.setValue("TOTAL", total);
			// The name is upper-cased, so acme comes back as ACME.
			exports.getStructure("CUSTOMER_INFO").setValue("NAME", customer.toUpperCase());
		}).importing("CUSTOMER").exporting("COUNT").exporting("TOTAL").exporting("CUSTOMER_INFO", "NAME")
				.table("ITEMS", "MATNR", "QTY").table("LINES", "MATNR", "TEXT").register();
	}

	/**
	 * Arguments must come in MATNR, QTY pairs; ("M1","2","M2","5") gives two ITEMS rows.
	 */
	private static Map<String, List<Map<String, Object>>> items(String... matnrAndQty) {
		Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
		tables.put("ITEMS", new java.util.ArrayList<Map<String, Object>>());
		for (int i = 0; i < matnrAndQty.length; i += 2) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("MATNR", matnrAndQty[i]);
			row.put("QTY", matnrAndQty[i + 1]);
			tables.get("ITEMS").add(row);
		}
		return tables;
	}

	@Test
	public void proxyRunsEachCallOnTheModule() throws Exception {
		OrderFunction order = (OrderFunction) ClientProxyFactory.getInstance().create(OrderFunction.class);

		Map<String, Object> acme = order.customer(Collections.<String, Object>singletonMap("CUSTOMER", "acme"));
		assertEquals(Collections.singletonMap("NAME", "ACME"), acme.get("CUSTOMER_INFO"));
		// No ITEMS were sent, so COUNT is 0, returned as the string "0".
		assertEquals("0", acme.get("COUNT"));
		assertEquals(Collections.singletonMap("NAME", "BOLT"),
				order.customer(Collections.<String, Object>singletonMap("CUSTOMER", "bolt")).get("CUSTOMER_INFO"));

		Map<String, Object> totals = order.totals(items("M1", "2", "M2", "5"));
		assertEquals("2", totals.get("COUNT"));
		assertEquals("7", totals.get("TOTAL"));
		try {
			order.totals(items("M1", "x"));
			fail("x is no quantity");
		} catch (UndeclaredThrowableException e) {
			// The module's NumberFormatException text sits two causes down, prefixed with the
			// module name.
			String message = e.getCause().getCause().getMessage();
			assertTrue(message, message.contains("Z_ORDER: For input string"));
		}
		// A second call sends only its own rows, and no import of an earlier call.
		List<Map<String, Object>> lines = order.lines(items("M3", "4")).get("LINES");
		assertEquals(1, lines.size());
		assertEquals("4 x M3", lines.get(0).get("TEXT"));

		Map<String, List<Map<String, Object>>> tables = order.tablesFor(Collections.<String, Object>singletonMap("CUSTOMER", "cord"));
		// No tables were sent, yet ITEMS comes back as an empty table and LINES holds only the
		// customer line.
		assertEquals(0, tables.get("ITEMS").size());
		assertEquals("for cord", tables.get("LINES").get(0).get("TEXT"));

		try {
			// The Z_NONE row points Supplier at a module that was never registered, so create
			// itself fails.
			ClientProxyFactory.getInstance().create(Supplier.class);
			fail("Z_NONE is no module");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Z_NONE does not exist"));
		}
	}

	@Test
	public void tableRowsFillBeansByCaseInsensitiveName() throws Exception {
		OrderFunction order = (OrderFunction) ClientProxyFactory.getInstance().create(OrderFunction.class);
		// Lines come back in ITEMS order, M1 then M2; columns MATNR and TEXT fill the fields matnr
		// and text despite the case difference.
		List<LineBean> beans = order.lineBeans(items("M1", "2", "M2", "3"));
		assertEquals(Arrays.asList("M1", "M2"), Arrays.asList(beans.get(0).getMatnr(), beans.get(1).getMatnr()));
		assertEquals("3 x M2", beans.get(1).getText());
	}
}
