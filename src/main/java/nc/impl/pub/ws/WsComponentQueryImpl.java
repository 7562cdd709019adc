/*
 * Lists the registered web services by looking up the service meta manager. For each
 * WSDL-described service it copies the address, description, name, WSDL URI and implementation
 * class name into a WsComponentInfo.
 */
package nc.impl.pub.ws;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.core.AbstractMeta;
import nc.itf.pub.ws.IWsQueryService;
import nc.uap.ws.core.ServiceMetaManager;
import nc.uap.ws.meta.ServiceMeta;
import nc.uap.ws.meta.WSDLServiceMeta;
import nc.vo.pub.BusinessException;
import nc.vo.pub.ws.WsComponentInfo;

/**
 * <b>功能:</b>服务组件查询实现
 */
public class WsComponentQueryImpl implements IWsQueryService {

	@Override
	public WsComponentInfo[] queryWsComponents() throws BusinessException {
		ServiceMetaManager smManager = (ServiceMetaManager) NCLocator.getInstance().lookup(ServiceMetaManager.class);
		ServiceMeta[] metas = smManager.getServiceMetas();
		// The result has one slot per meta, so slots for metas that are not WSDLServiceMeta stay
		// null. A null meta array yields an empty result.
		WsComponentInfo[] infos = new WsComponentInfo[metas == null ? 0 : metas.length];
		for (int i = 0; i < (metas == null ? 0 : metas.length); i++) {
			if(metas[i] instanceof WSDLServiceMeta){
				WSDLServiceMeta wsm = (WSDLServiceMeta)metas[i];
				infos[i] = new WsComponentInfo();
				infos[i].setWs_address(wsm.getAddress());
				infos[i].setWs_description(wsm.getDescription());
				infos[i].setWs_name(wsm.getName());
				infos[i].setWs_wsdluri(wsm.getWsdlUri());
				infos[i].setWs_impl(((AbstractMeta)wsm.getMeta()).getImplementation().getName());
			}
		}
		return infos;
	}

}
