// Stand-in for the middleware's service locator: services are registered by interface name (the
// start hands in its registries) and made once per name.
package nc.bs.framework.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import nc.bs.framework.exception.ComponentException;

public class NCLocator {
	private static final NCLocator instance = new NCLocator();

	private final Properties registry = new Properties();

	private final Map<String, Object> services = new HashMap<String, Object>();

	public static NCLocator getInstance() {
		return instance;
	}

	/** Takes the registry (interface name = implementation class), dropping the services made so far. */
	public synchronized void loadRegistry(Properties services) {
		registry.clear();
		registry.putAll(services);
		this.services.clear();
	}

	public Object lookup(Class<?> type) {
		return lookup(type.getName());
	}

	public synchronized Object lookup(String name) {
		Object service = services.get(name);
		if (service == null) {
			String impl = registry.getProperty(name);
			if (impl == null)
				throw new ComponentException("no service registered as " + name);
			try {
				service = Class.forName(impl.trim()).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new ComponentException("cannot make " + impl + " for " + name, e);
			}
			services.put(name, service);
		}
		return service;
	}
}
