/*
 * Declares calls to Z_ORDER: methods taking a map pass import parameters, those taking a map of
 * lists pass tables, and results return exports or tables.
 */
package wsa.frontend.jco;

import java.util.List;
import java.util.Map;

/**
 * The caller's interface to the function module Z_ORDER.
 */
public interface OrderFunction {

	Map<String, Object> customer(Map<String, Object> imports);

	Map<String, List<Map<String, Object>>> tablesFor(Map<String, Object> imports);

	Map<String, Object> totals(Map<String, List<Map<String, Object>>> tables);

	Map<String, List<Map<String, Object>>> lines(Map<String, List<Map<String, Object>>> tables);

	List<LineBean> lineBeans(Map<String, List<Map<String, Object>>> tables);
}
