package nc.vo.sf.menuext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The API interfaces that UI nodes publish, read from the modules' META-INF/uiapi files: for each
 * node class, interface class name to implementation class name.
 */
public class FuncNodeApiInterfaceConfigInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** node class (null for an api outside any node) -> interface -> implementation */
	private Map<String, Map<String, String>> apis = new HashMap<String, Map<String, String>>();

	public synchronized void register(String nodeClass, String interfaceClassName, String implClassName) {
		Map<String, String> nodeApis = apis.get(nodeClass);
		if (nodeApis == null) {
			nodeApis = new HashMap<String, String>();
			apis.put(nodeClass, nodeApis);
		}
		nodeApis.put(interfaceClassName, implClassName);
	}

	/** The implementation of an interface for a node class, or null if none is registered. */
	public synchronized String getImplClassName(String nodeClass, String interfaceClassName) {
		Map<String, String> nodeApis = apis.get(nodeClass);
		return nodeApis == null ? null : nodeApis.get(interfaceClassName);
	}
}
