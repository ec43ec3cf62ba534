/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco;

public class JCoFunction {

	private final String name;

	private final JCoFunctionTemplate.Handler handler;

	private final JCoParameterList importParameterList;

	private final JCoParameterList exportParameterList;

	private final JCoParameterList tableParameterList;

	JCoFunction(String name, JCoFunctionTemplate.Handler handler, JCoParameterList importParameterList,
			JCoParameterList exportParameterList, JCoParameterList tableParameterList) {
		this.name = name;
		this.handler = handler;
		this.importParameterList = importParameterList;
		this.exportParameterList = exportParameterList;
		this.tableParameterList = tableParameterList;
	}

	public JCoParameterList getImportParameterList() {
		return importParameterList;
	}

	public JCoParameterList getExportParameterList() {
		return exportParameterList;
	}

	public JCoParameterList getTableParameterList() {
		return tableParameterList;
	}

	/** Runs the module in the system behind the destination; what it throws comes back as a JCoException. */
	public void execute(JCoDestination destination) throws JCoException {
		if (destination == null) {
			throw new JCoException("No destination for function " + name);
		}
		// The registered handler runs in-process, whereas real JCo calls the SAP system remotely.
		try {
			handler.handle(this);
		} catch (Exception e) {
			throw new JCoException(name + ": " + e.getMessage(), e);
		}
	}
}
