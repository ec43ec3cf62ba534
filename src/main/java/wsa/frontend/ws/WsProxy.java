/*
 * A dynamic-proxy handler that turns calls on a service interface into CXF client calls by
 * operation name. The constructor takes the shared client from the connector and keeps the service
 * namespace, which is needed to find the operation's binding when part types are logged. invoke
 * calls the operation with the method's name and arguments and unwraps a single result. For
 * methods whose return type text contains "OutBound", no result becomes a success message and an
 * exception becomes an error message.
 */
package wsa.frontend.ws;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.service.model.BindingInfo;
import org.apache.cxf.service.model.BindingMessageInfo;
import org.apache.cxf.service.model.BindingOperationInfo;
import org.apache.cxf.service.model.MessagePartInfo;

import wsa.frontend.InterfaceDef;
import wsa.transport.ws.OutBound;

public class WsProxy implements InvocationHandler {
    private static Log log = LogFactory.getLog(WsProxy.class);
    
	private Client client;
	private String namespace;
	
	public WsProxy(WebServiceConnector connector, InterfaceDef interfaceInfo){
	    // The client comes with its logging interceptors, added once when the connector built it.
	    client = connector.createClient(interfaceInfo);
        namespace = client.getEndpoint().getService().getName().getNamespaceURI();
	}
	

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        
        // The Java method name is used as the operation name, so overloads are not told apart, and
        // the arguments are passed as they are.
        String methodName = method.getName();
        if(log.isInfoEnabled()){
            logParameterList(methodName);
        }
        
        Object returnObj = null;
        // The text check matches, for example, "class wsa.transport.ws.OutBound" and also
        // "java.util.List<wsa.transport.ws.OutBound>", since the type text includes type
        // arguments.
        Type returnType = method.getGenericReturnType();
        try{
            returnObj = client.invoke(methodName,args);
            // An operation with no output parts answers an empty array: nothing was returned.
            if(returnObj != null && ((Object[])returnObj).length == 0){
                returnObj = null;
            }
            
            if(returnObj != null){
                Object[] objArray = (Object[])returnObj;
                // With two or more parts, the whole Object[] is returned as the result.
                if(objArray.length == 1){
                    returnObj = objArray[0];
                }
            }else if(returnType != null && returnType.toString().contains("OutBound")){
                returnObj = generateSuccessMessage("操作成功！");
            }
        }catch(Exception e){
            log.error(e.getMessage(),e);
            // Only such OutBound methods turn exceptions into an "E" message. Every other method
            // gets the exception.
            if(returnType != null && returnType.toString().contains("OutBound")){
                returnObj = generateFailedMessage(e);
            }else{
                // Through a Java proxy, a checked exception that the interface method does not
                // declare reaches the caller as UndeclaredThrowableException.
                throw e;
            }
        }
        
        return returnObj;
    }
    
    
    @SuppressWarnings("rawtypes")
    private void logParameterList(String methodName){
        // Runs before every call while info logging is on; the operation is looked up by namespace
        // and method name, and when there is no binding for that name nothing is logged.
        BindingInfo bindingInfo = client.getEndpoint().getBinding().getBindingInfo();
        QName operationName = new QName(namespace,methodName);
        BindingOperationInfo bindingOperationInfo = bindingInfo.getOperation(operationName);
        if(bindingOperationInfo == null){
            return;
        }
        
        BindingMessageInfo messageInfo = bindingOperationInfo.getInput();
        List<MessagePartInfo> messageList = null;
        if(messageInfo != null){
            messageList = messageInfo.getMessageParts();
            for(MessagePartInfo messagePart : messageList){
                Class partClass = messagePart.getTypeClass();
                log.info("Input Paramer: " + partClass.getName());
            }
        }
        
        
        messageInfo = bindingOperationInfo.getOutput();
        if(messageInfo != null){
            messageList = messageInfo.getMessageParts();
            for(MessagePartInfo messagePart : messageList){
                Class partClass = messagePart.getTypeClass();
                log.info("Output Paramer: " + partClass.getName());
            }
        }
    }
    
    
	private OutBound generateFailedMessage(Exception e){
        OutBound messageObj = new OutBound();
        // A failure carries the exception message as the text.
        messageObj.setOperationFlag(OutBound.ERROR);
        messageObj.setMessageText(e.getMessage());
	    return messageObj;
	}
	
	
    private OutBound generateSuccessMessage(String messageText){
        OutBound messageObj = new OutBound();
        // A success carries the given text with the SUCCESS flag; invoke passes a fixed text.
        messageObj.setOperationFlag(OutBound.SUCCESS);
        messageObj.setMessageText(messageText);
        return messageObj;
    }
}
