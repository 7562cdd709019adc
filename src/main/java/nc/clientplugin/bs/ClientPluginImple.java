/*
 * Serves the client plugin service by delegating to the PluginRegisterCenter singleton, whose
 * first use scans and registers plugins.
 */
package nc.clientplugin.bs;

import java.util.List;
import java.util.Map;

import nc.clientplugin.vo.PluginInfo;
import nc.vo.pub.BusinessException;

/**
 * 客户端插件
 *
 */
public class ClientPluginImple implements IClientPluginService {

	public Map<String, List<PluginInfo>> getAllPlugins() throws BusinessException {
		return PluginRegisterCenter.getInstance().getAllPlugins();
	}

}
