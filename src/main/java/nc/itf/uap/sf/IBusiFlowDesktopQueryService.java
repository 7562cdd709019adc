package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.flowdesktop.BusiFlowNodesVO;
import nc.vo.sm.flowdesktop.BusiFlowVO;
import nc.vo.sm.flowdesktop.BusiNavigationVO;

/**
 * Reads the business-flow desktop: the navigation tree, the flows and their nodes.
 */
public interface IBusiFlowDesktopQueryService {
	BusiNavigationVO[] queryAllNavigationVOs() throws SystemFrameworkException;

	/** The entries equal to the set fields of the example, all of them (isAnd) or any. */
	BusiNavigationVO[] queryNavigationVOByVO(BusiNavigationVO condBusiNavigationVO, Boolean isAnd) throws SystemFrameworkException;

	BusiFlowNodesVO[] queryAllFlowNodeVOs() throws SystemFrameworkException;

	/** The flow with its name and chart, or null. */
	BusiFlowVO findFlowVOByPK(String key) throws SystemFrameworkException;

	BusiFlowVO[] queryAllFlowVOs() throws SystemFrameworkException;
}
