/*
 * Turns a JCo record (a parameter list, a structure or the current row of a table) into a map
 * keyed by field name, and can copy that map into a JavaBean. convertToMap walks the fields:
 * tables go to JcoTableConverter, which calls back here for each row; structures recurse; every
 * other field is read as a string. convertToBean first builds the map, then matches each bean
 * property to a key by name, ignoring case, and calls its setter. Failures are logged and give
 * null, never an exception.
 */
package wsa.frontend.jco.converter;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoTable;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class JcoRecordConverter {
    private JcoRecordConverter(){}
    private static Log log = LogFactory.getLog(JcoRecordConverter.class);
    
    public static Map<String,Object> convertToMap(JCoRecord jcoRecord){
        
        if(jcoRecord == null){
            log.error("The input param is null");
            return null;
        }
        
        Map<String,Object> dataSet = new HashMap<String,Object>();
        for(Iterator<JCoField> iter = jcoRecord.iterator();iter.hasNext();){
            JCoField field = iter.next();
            String name = field.getName();
            if(field.isTable()){
                JCoTable jcoTable = field.getTable();
                List<Map<String, Object>> tableDataList = JcoTableConverter.convertToMap(jcoTable);
                if(tableDataList != null){
                    dataSet.put(name, tableDataList);
                }
            }else if(field.isStructure()){
                Map<String , Object> structureDataSet = convertToMap(field.getStructure());
                if(structureDataSet != null){
                    dataSet.put(name, structureDataSet);
                }
            }else{
                // Scalars are always stored as text from getString, so numbers and dates arrive as
                // strings, and a bean setter taking another type fails in setBeanValue.
                dataSet.put(name, field.getString());
            }
        }
        return dataSet;
    }
    
    
    @SuppressWarnings("unchecked")
    public static <T> T convertToBean(JCoRecord jcoRecord,Class<T> beanClassInfo){
        // 判断传入参数是否为空
        if(jcoRecord == null || beanClassInfo == null){
            log.error("The input param is null");
            return null;
        }
        
        // 首先将JCoRecord转换为Map
        Map<String,Object> dataSet;
        if((dataSet = convertToMap(jcoRecord)) == null){
            return null;
        }
        
        /*
         * 如果beanClassInfo为Map类型，则不需要再将Map转换成Bean
         */
        
        if(Map.class.isAssignableFrom(beanClassInfo)){
            // A Map target gets the HashMap built above as it is; no bean is created.
            return (T)dataSet;
        }
        
        // 将Map中的值一一对应拷贝到Bean中
        try{
            // Stopping at Object leaves out the "class" property that getClass would add.
            BeanInfo beanInfo = Introspector.getBeanInfo(beanClassInfo,Object.class);
            PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
            // newInstance needs a no-argument constructor; if it fails, the catch below logs it
            // and returns null.
            T beanInstance = beanClassInfo.newInstance();
            
            if(!beanClassInfo.isInstance(beanInstance)){
                log.error("The bean can't parse to Class["+beanClassInfo.getName()+"]!");
                return null;
            }
            
            //给实例bean赋值
            for(PropertyDescriptor propertyInfo : properties){
                Iterator<String> keyIterator = dataSet.keySet().iterator();
                while(keyIterator.hasNext()){
                    String key = keyIterator.next();
                    // Names are compared in upper case, so a property "matnr" matches the key
                    // "MATNR"; the first matching key wins, and a property with no matching key
                    // keeps its default value.
                    if(propertyInfo.getDisplayName().toUpperCase().equals(filterForString(key).toUpperCase())){
                        Object value = dataSet.get(key);
                        // The boolean result is ignored, so a setter that fails leaves just that
                        // property unset and the bean is still returned.
                        setBeanValue(propertyInfo, beanInstance, value);
                        break;
                    }
                }
            }
            
            return beanInstance;
        }catch(Exception e){
            log.error(e.getMessage(),e);
            return null;
        }
        
    }
    
    
    /**
     * Gives "" for null and for the text "null", otherwise toString; for example 42 becomes "42".
     */
    public static String filterForString(Object value){
        return (null == value || value.equals("null") ? "" : value.toString());
    }
    
    
    private static boolean setBeanValue(PropertyDescriptor property,Object bean,Object value){
        // A property with no setter has a null write method, so invoke fails and ends in the
        // catch, which logs it and returns false.
        Method writeMethod = property.getWriteMethod();
        
        try{
            writeMethod.invoke(bean, value);
        }catch(Exception e){
            log.error(e.getMessage(),e);
            return false;
        }
        
        return true;
    }
}
