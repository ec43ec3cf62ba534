/*
 * Each OrderFunction method calls the JcoFunctionSupport invoke variant matching its argument and
 * result types.
 */
package wsa.frontend.jco;

import java.util.List;
import java.util.Map;

import wsa.frontend.jco.converter.JcoTableConverter;

public class OrderFunctionImpl extends JcoFunctionSupport implements OrderFunction {

	public Map<String, Object> customer(Map<String, Object> imports) {
		return invoke_MapMap(imports);
	}

	public Map<String, List<Map<String, Object>>> tablesFor(Map<String, Object> imports) {
		return invoke_MapList(imports);
	}

	public Map<String, Object> totals(Map<String, List<Map<String, Object>>> tables) {
		return invoke_ListMap(tables);
	}

	public Map<String, List<Map<String, Object>>> lines(Map<String, List<Map<String, Object>>> tables) {
		return invoke_ListList(tables);
	}

	public List<LineBean> lineBeans(Map<String, List<Map<String, Object>>> tables) {
		// The returned map is ignored; after the call the LINES table is read from getFunction()
		// and each row converted to a LineBean.
		invoke_ListList(tables);
		return JcoTableConverter.convertToBean(getFunction().getTableParameterList().getTable("LINES"), LineBean.class);
	}
}
