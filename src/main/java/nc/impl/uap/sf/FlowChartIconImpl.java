/*
 * Adds flow-chart icons, either one at a time or as an array, by handing them to a newly created
 * FlowchartIconDMO and returning the primary keys it produces. Failures are logged and rethrown as
 * SystemFrameworkException with a fixed message only, so the cause survives only in the log.
 */
package nc.impl.uap.sf;

import nc.itf.uap.sf.IFlowChartIconService;

/**
 * SF层功能描述：流程字图标Impl
 * 
 */
public class FlowChartIconImpl implements IFlowChartIconService {

  

    /**
     * 功能描述： 在系统中增加一条新的流程字图标
     * 输入参数： FlowchartIconVO
     * 返    回：新增后的自定义流程字图标ID
     */
    public String insertFlowChartIcon(nc.vo.sm.flowcharticon.FlowchartIconVO flowchartIcon)
        throws nc.bs.uap.sf.excp.SystemFrameworkException {
            String pkFlowChartIcon=null;

        try {
            nc.bs.sm.flowcharticon.FlowchartIconDMO dmo =
                new nc.bs.sm.flowcharticon.FlowchartIconDMO();
            // The single key comes from the DMO's insert and is returned as it is.
            pkFlowChartIcon=dmo.insert(flowchartIcon);
        } catch (Exception e) {
            nc.bs.logging.Logger.error("Error", e);

            throw new nc.bs.uap.sf.excp.SystemFrameworkException("FlowchartIconBO::insert(FlowchartIconVO) Exception!");
        }
        return pkFlowChartIcon;
    }

    /**
     * 功能描述： 在系统中增加多条新的流程字图标
     * 输入参数： FlowchartIconVO[]
     * 返    回：新增后的自定义流程字图标 PK的数组
     */
    public String[] insertFlowChartIconArray(nc.vo.sm.flowcharticon.FlowchartIconVO[] flowchartIcons)
        throws nc.bs.uap.sf.excp.SystemFrameworkException {
            String[] pkFlowChartIcons=null;
        try {
            nc.bs.sm.flowcharticon.FlowchartIconDMO dmo =
                new nc.bs.sm.flowcharticon.FlowchartIconDMO();
            // The key array comes from one insertArray call and is returned as the DMO gives it.
            pkFlowChartIcons= dmo.insertArray(flowchartIcons);
        } catch (Exception e) {
            nc.bs.logging.Logger.error("Error", e);

            throw new nc.bs.uap.sf.excp.SystemFrameworkException("FlowchartIconBO::insertArray(FlowchartIconVO[]) Exception!");
        }
        return pkFlowChartIcons;
    }

 
}
