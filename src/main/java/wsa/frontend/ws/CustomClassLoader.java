/*
 * A class loader that answers any request for a class whose name contains "ObjectFactory" with one
 * fixed class, loaded through the thread's context loader; all other names take the normal
 * parent-first lookup.
 */
package wsa.frontend.ws;

public class CustomClassLoader extends ClassLoader {
	private String objFactoryPath;
    public CustomClassLoader(String objFactoryPath){
    	this.objFactoryPath = objFactoryPath;
    }
    
    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
        // With objFactoryPath "a.b.Impl", a request for "x.y.ObjectFactory" returns a.b.Impl; a
        // null path turns this off.
        if (name.contains("ObjectFactory") && this.objFactoryPath != null){
            return Thread.currentThread().getContextClassLoader().loadClass(this.objFactoryPath);
        }
        else{
            return super.loadClass(name, resolve);
        }
    }
}
