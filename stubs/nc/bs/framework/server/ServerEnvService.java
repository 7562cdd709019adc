// Stand-in for the module's server-environment service (nc.impl.uap.sf.ServiceProviderImpl) while
// that class is not yet built: only getServerEnv(ds), the environment kept for the data source in
// ServerEnvironmentContainer. Remove it, and its line in stub-services.properties, when
// ServiceProviderImpl is registered.
package nc.bs.framework.server;

import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.pub.services.ServerEnvironmentContainer;

public class ServerEnvService implements IServiceProviderSerivce {
	public ServerEnvironment getServerEnv(String dsName) {
		return ServerEnvironmentContainer.getInstance().getServerEnvironment(dsName);
	}
}
