package nc.vo.pub.services;

import java.util.HashMap;
import java.util.Map;

/**
 * The server environments, one per data source, made when first asked for.
 */
public class ServerEnvironmentContainer {
	private static final ServerEnvironmentContainer instance = new ServerEnvironmentContainer();

	private final Map<String, ServerEnvironment> environments = new HashMap<String, ServerEnvironment>();

	public static ServerEnvironmentContainer getInstance() {
		return instance;
	}

	public synchronized ServerEnvironment getServerEnvironment(String dsName) {
		ServerEnvironment se = environments.get(dsName);
		if (se == null) {
			se = new ServerEnvironment();
			environments.put(dsName, se);
		}
		return se;
	}
}
