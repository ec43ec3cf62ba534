/*
 * Turns a JCo table into a list with one entry per row, as maps or as beans. Both methods move the
 * table's row cursor with setRow and pass the table itself to JcoRecordConverter, which reads
 * whichever row is current. Rows that fail to convert are logged and left out, so the list can be
 * shorter than the table. A table with zero rows gives an empty list.
 */
package wsa.frontend.jco.converter;

import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class JcoTableConverter {
    private JcoTableConverter(){}
    private static Log log = LogFactory.getLog(JcoTableConverter.class);
    
    public static List<Map<String,Object>> convertToMap(JCoTable jcoTable){
        if(jcoTable == null){
            log.error("The input param is null");
            return null;
        }
        
        List<Map<String,Object>> dataSet = new ArrayList<Map<String,Object>>();
        int numrows = jcoTable.getNumRows();
        for(int i = 0;i < numrows;i++){
            // setRow must come before the conversion, because the record converter reads only the
            // current row; the cursor is left on the last row.
            jcoTable.setRow(i);
            Map<String,Object> rowRecord = JcoRecordConverter.convertToMap(jcoTable);
            if(rowRecord == null){
                log.error("Can't fill to Map from TableRow["+i+"]");
            }else{
                dataSet.add(rowRecord);
            }
        }
        
        return dataSet;
    }
    
    
    
    public static <T> List<T> convertToBean(JCoTable jcoTable,Class<T> beanClassInfo){
        if(jcoTable == null || beanClassInfo == null){
            log.error("The input param is null");
            return null;
        }
        
        List<T> beanList = new ArrayList<T>();
        int numrows = jcoTable.getNumRows();
        for(int i = 0;i < numrows;i ++){
            jcoTable.setRow(i);
            T bean;
            // convertToBean introspects the bean class again for each row.
            if((bean = JcoRecordConverter.convertToBean(jcoTable, beanClassInfo)) == null){
                log.error("Can't fill to Bean["+beanClassInfo.getSimpleName()+"] from TableRow["+i+"]");
            }else{
                beanList.add(bean);
            }
        }
        
        return beanList;
    }
}
