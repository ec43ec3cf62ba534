/*
 * Stand-in for the SAP system behind JCo: the function modules it holds. Whoever plays SAP (a test,
 * the README's example) registers a module: its name, its import, export and table parameters, and
 * the handler that computes the exports and tables from the inputs when the function is executed.
 */
package com.sap.conn.jco;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JCoFunctionTemplate {

	/** The module's ABAP code: reads the function's imports and tables, fills its exports and tables. */
	public interface Handler {
		void handle(JCoFunction function) throws Exception;
	}

	private static final Map<String, JCoFunctionTemplate> MODULES = new ConcurrentHashMap<String, JCoFunctionTemplate>();

	private final String name;

	private final Handler handler;

	private final Map<String, String[]> imports = new LinkedHashMap<String, String[]>();

	private final Map<String, String[]> exports = new LinkedHashMap<String, String[]>();

	private final Map<String, String[]> tables = new LinkedHashMap<String, String[]>();

	public JCoFunctionTemplate(String name, Handler handler) {
		this.name = name;
		this.handler = handler;
	}

	/** An import parameter: a scalar, or a structure when fields are given. */
	public JCoFunctionTemplate importing(String parameter, String... structureFields) {
		imports.put(parameter, structureFields);
		return this;
	}

	/** An export parameter: a scalar, or a structure when fields are given. */
	public JCoFunctionTemplate exporting(String parameter, String... structureFields) {
		exports.put(parameter, structureFields);
		return this;
	}

	public JCoFunctionTemplate table(String parameter, String... columns) {
		tables.put(parameter, columns);
		return this;
	}

	/** Puts the module into the system, replacing one of the same name. */
	public void register() {
		MODULES.put(name, this);
	}

	static JCoFunctionTemplate lookup(String functionName) {
		return functionName == null ? null : MODULES.get(functionName);
	}

	JCoFunction getFunction() {
		JCoParameterList tableList = new JCoParameterList();
		for (Map.Entry<String, String[]> table : tables.entrySet()) {
			tableList.add(table.getKey(), new JCoTable(table.getValue()));
		}
		return new JCoFunction(name, handler, parameterList(imports), parameterList(exports), tableList);
	}

	private static JCoParameterList parameterList(Map<String, String[]> parameters) {
		JCoParameterList list = new JCoParameterList();
		for (Map.Entry<String, String[]> parameter : parameters.entrySet()) {
			String[] fields = parameter.getValue();
			list.add(parameter.getKey(), fields.length == 0 ? null : new JCoStructure(fields));
		}
		return list;
	}
}
