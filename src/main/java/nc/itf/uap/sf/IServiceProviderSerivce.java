package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.services.ServerEnvironment;

/**
 * The server environment of each data source.
 */
public interface IServiceProviderSerivce {
	ServerEnvironment getServerEnv(String dsName) throws SystemFrameworkException;
}
