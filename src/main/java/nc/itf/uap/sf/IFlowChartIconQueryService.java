package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.flowcharticon.FlowchartIconVO;

/**
 * Reads the icons of the flowchart editor.
 */
public interface IFlowChartIconQueryService {
	FlowchartIconVO findFlowChartIconByPK(String pk) throws SystemFrameworkException;

	FlowchartIconVO[] queryAllFlowChartIcons() throws SystemFrameworkException;

	/** All icons, names and keys only. */
	FlowchartIconVO[] queryAllNoContainIconBytes() throws SystemFrameworkException;

	FlowchartIconVO[] queryFlowChartIconsByPKs(String[] flowChartIconIDs) throws SystemFrameworkException;
}
