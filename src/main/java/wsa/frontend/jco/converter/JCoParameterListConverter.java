/*
 * Converts between JCo parameter lists and plain Java maps in both directions. Reading,
 * parameterListToMap gives the whole list to JcoRecordConverter, which turns each field into a
 * string, a nested map or a list of row maps. tableListToMap keeps only the table fields, each
 * turned into a list of row maps by JcoTableConverter. Writing, fillDataToParameterList sets each
 * map entry by field name, and fillDataToTableList appends one table row per row map and sets its
 * columns. No state is kept between calls.
 */
package wsa.frontend.jco.converter;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JCoParameterListConverter {
	private static Log log = LogFactory.getLog(JCoParameterListConverter.class);
	
	
	public Map<String,Object> parameterListToMap(JCoParameterList parameterList){
		if(parameterList == null){
			return null;
		}
		
		// Structures come back as nested maps and tables as lists of row maps, all keyed by field
		// name.
		return JcoRecordConverter.convertToMap(parameterList);
	}
	
	public Map<String, List<Map<String,Object>>> tableListToMap(JCoParameterList tableList){
		if(tableList == null){
			return null;
		}
		
		Map<String, List<Map<String,Object>>> dataSet = new HashMap<String, List<Map<String,Object>>>();
		for(Iterator<JCoField> fieldIter = tableList.iterator();fieldIter.hasNext();){
			JCoField field = fieldIter.next();
			String name = field.getName();
			// Fields that are not tables are skipped, so a list with no table fields gives an
			// empty map, not null.
			if(field.isTable()){
				JCoTable jcoTable = field.getTable();
				List<Map<String, Object>> tableDataList = JcoTableConverter.convertToMap(jcoTable);
				if(tableDataList != null){
					dataSet.put(name, tableDataList);
				}
			}
		}
		
		return dataSet;
	}
	
	
	public void fillDataToParameterList(JCoParameterList parameterList,Map<String,Object> dataSet){
		if(dataSet == null || parameterList == null){
			return;
		}
		for(Iterator<Map.Entry<String, Object>> paramIter = dataSet.entrySet().iterator();paramIter.hasNext();){
			Map.Entry<String, Object> entry = paramIter.next();
			parameterList.setValue(entry.getKey(), entry.getValue());
		}
	}
	
	public void fillDataToTableList(JCoParameterList parameterList,Map<String,List<Map<String,Object>>> dataSet){
		if(parameterList == null || dataSet == null){
			return;
		}
		for(Iterator<Map.Entry<String, List<Map<String, Object>>>> keyIter = dataSet.entrySet().iterator();keyIter.hasNext();){
			Map.Entry<String, List<Map<String, Object>>> entry = keyIter.next();
			// A null table for a key skips that whole entry and moves on to the next table.
			JCoTable table = parameterList.getTable(entry.getKey());
			if(table == null){
				continue;
			}
			List<Map<String, Object>> tableData = entry.getValue();
			for(Map<String, Object> rowRecord : tableData){
				// appendRow adds a row after any existing rows and makes it the current row, so
				// the setValue calls below fill that new row.
				table.appendRow();
				for(Iterator<Map.Entry<String, Object>> columnIter = rowRecord.entrySet().iterator();columnIter.hasNext();){
					Map.Entry<String, Object> rowEntry = columnIter.next();
					table.setValue(rowEntry.getKey(), rowEntry.getValue());
				}
			}
		}
	}
}
