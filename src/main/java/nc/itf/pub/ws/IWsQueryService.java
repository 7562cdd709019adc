package nc.itf.pub.ws;

import nc.vo.pub.BusinessException;
import nc.vo.pub.ws.WsComponentInfo;

/**
 * Lists the deployed web-service components.
 */
public interface IWsQueryService {
	WsComponentInfo[] queryWsComponents() throws BusinessException;
}
