/*
 * Holds all registered client plugins, grouped by plugin type. The single instance is created
 * lazily under double-checked locking. Its constructor runs PluginParser over NC home, which calls
 * registerPlugin for each plugin found. So the first getInstance call performs the whole scan, and
 * a scan failure surfaces there as a RuntimeException.
 */
package nc.clientplugin.bs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.logging.Logger;
import nc.clientplugin.vo.PluginInfo;

/**
 * 插件注册中心 
 *
 */
public class PluginRegisterCenter implements Serializable{

	private static final long serialVersionUID = 2107952999185947196L;

	/**
	 * volatile lets other threads see a fully constructed instance through the unsynchronized
	 * first check.
	 */
	private static volatile PluginRegisterCenter instance = null;

	private Map<String,List<PluginInfo>> rcMap = null;

	/**
	 * single object
	 */
	private PluginRegisterCenter(){
		initialize();
	}
	
	/**
	 * 初始化插件注册中心
	 */
	private void initialize(){
		try {
			PluginParser parser = new PluginParser(this);
			parser.scanPlugin();
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(),e);
		} 
		
	}

	public static PluginRegisterCenter getInstance(){
		if(instance==null){
			synchronized (PluginRegisterCenter.class) {
				if(instance==null){
					instance = new PluginRegisterCenter();
				}
			}
		}
		return instance;
	}
	
	private Map<String, List<PluginInfo>> getRcMap() {
		if(rcMap==null){
			rcMap = Collections.synchronizedMap(new HashMap<String,List<PluginInfo>>());
		}
		return rcMap;
	}
	
	/**
	 * 注册插件
	 * 
	 * @param plugin
	 */
	public void registerPlugin(PluginInfo plugin){
		String pluginType = plugin.getPluginType();
		if(pluginType==null || pluginType.trim().length()==0){
			throw new RuntimeException("plugin type can't be null");
		}
		
		List<PluginInfo> list = getRcMap().get(pluginType);
		if(list==null){
			list = new ArrayList<PluginInfo>();
			getRcMap().put(pluginType, list);
		}
		// Plugins of one type keep registration order; registering the same PluginInfo twice lists
		// it twice.
		list.add(plugin);
	}
	
	/**
	 * 获取某类插件
	 * 
	 * @param pluginType
	 * @return
	 */
	public List<PluginInfo> getPlugins(String pluginType){
		return getRcMap().get(pluginType);
	}
	
	/**
	 * 获取所有插件
	 * 
	 * @return
	 */
	public Map<String,List<PluginInfo>> getAllPlugins(){
		// The map is new, but it holds the registry's own lists, not copies.
		return new HashMap<String, List<PluginInfo>>(getRcMap());
	}
	
}
