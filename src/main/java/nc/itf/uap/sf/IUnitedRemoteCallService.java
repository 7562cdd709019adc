package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.OpenMainFrameException;
import nc.vo.pub.uniteremotecall.OpenMainFrameParaVO;
import nc.vo.pub.uniteremotecall.OpenMainFrameReturnedVO;

/**
 * The calls a client makes to open a function node, joined into one.
 */
public interface IUnitedRemoteCallService {
	OpenMainFrameReturnedVO openMainFrame(OpenMainFrameParaVO paraVO) throws OpenMainFrameException;
}
