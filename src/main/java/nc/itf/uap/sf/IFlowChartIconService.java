package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.flowcharticon.FlowchartIconVO;

/**
 * Registers the icons of the flowchart editor.
 */
public interface IFlowChartIconService {
	String insertFlowChartIcon(FlowchartIconVO flowchartIcon) throws SystemFrameworkException;

	/** The keys of the new icons, in order; all take the first icon's product prefix. */
	String[] insertFlowChartIconArray(FlowchartIconVO[] flowchartIcons) throws SystemFrameworkException;
}
