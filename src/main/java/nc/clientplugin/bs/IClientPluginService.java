package nc.clientplugin.bs;

import java.util.List;
import java.util.Map;

import nc.clientplugin.vo.PluginInfo;
import nc.vo.pub.BusinessException;

/**
 * Hands the client the registered client plugins, grouped by type.
 */
public interface IClientPluginService {
	Map<String, List<PluginInfo>> getAllPlugins() throws BusinessException;
}
