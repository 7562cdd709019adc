// Stand-in for the middleware's object factory: creates an instance of the named class of a
// module. All modules share one class loader here, so the module only names where the class
// comes from.
package nc.bs.framework.server.util;

import nc.bs.framework.exception.ComponentException;

public class NewObjectService {
	public static Object newInstance(String module, String className) {
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null)
				loader = NewObjectService.class.getClassLoader();
			return Class.forName(className.trim(), true, loader).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			throw new ComponentException("cannot create " + className + " of module " + module, e);
		}
	}
}
