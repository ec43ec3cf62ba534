/*
 * Base class for JCo call implementations, whose destination and function must be set by JcoProxy
 * before any invoke method runs. Each invoke method fills the function's import or table
 * parameters from maps and executes the function against the destination. It then converts the
 * export or table parameters back to maps. The four variants differ only in which list is filled
 * and which is read back.
 */
package wsa.frontend.jco;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wsa.frontend.jco.converter.JCoParameterListConverter;

public class JcoFunctionSupport implements Serializable {

	private JCoDestination destination;

	protected static Log log = LogFactory.getLog(JcoFunctionSupport.class);

	private JCoFunction function;

	public JCoDestination getDestination() {
		return destination;
	}

	/**
	 * Package-private, so only code in this package, such as JcoProxy, can change the destination
	 * or function.
	 */
	void setDestination(JCoDestination destination) {
		this.destination = destination;
	}
	
	public JCoFunction getFunction() {
		return function;
	}

	void setFunction(JCoFunction function) {
		this.function = function;
	}

	/**
	 * One converter per instance does all translation between maps and parameter lists.
	 */
	private JCoParameterListConverter converter = new JCoParameterListConverter();

	Map<String, List<Map<String, Object>>> invoke_MapList(Map<String, Object> inputParam) {

		// Fill input data
		converter.fillDataToParameterList(function.getImportParameterList(), inputParam);

		try {
			// A failed execute is logged and reaches the caller as an exception.
			function.execute(destination);
		} catch (JCoException e) {
			log.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}

		// Reads the table parameters of the same function object, so the result reflects the
		// execution just done.
		return converter.tableListToMap(function.getTableParameterList());
	}

	Map<String, Object> invoke_MapMap(Map<String, Object> inputParam) {

		// Fill input data
		converter.fillDataToParameterList(function.getImportParameterList(), inputParam);

		try {
			function.execute(destination);
		} catch (JCoException e) {
			log.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}

		return converter.parameterListToMap(function.getExportParameterList());
	}

	/**
	 * Takes table names mapped to row lists and fills them into the table parameters; the result
	 * is read from the export parameters.
	 */
	Map<String, Object> invoke_ListMap(Map<String, List<Map<String, Object>>> inputParam) {

		// Fill input data
		converter.fillDataToTableList(function.getTableParameterList(), inputParam);

		try {
			function.execute(destination);
		} catch (JCoException e) {
			log.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}

		return converter.parameterListToMap(function.getExportParameterList());
	}

	Map<String, List<Map<String, Object>>> invoke_ListList(Map<String, List<Map<String, Object>>> inputParam) {

		// Fill input data
		converter.fillDataToTableList(function.getTableParameterList(), inputParam);

		try {
			function.execute(destination);
		} catch (JCoException e) {
			log.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}

		return converter.tableListToMap(function.getTableParameterList());
	}
}
