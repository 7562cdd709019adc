/*
 * Reads flow-chart icons by one primary key, by an array of keys, or all at once, and the
 * all-at-once read can include or leave out the icon byte data. Each method creates its own
 * FlowchartIconDMO, returns its result unchanged and keeps no state. Failures are logged and
 * rethrown as SystemFrameworkException with a fixed message, without the cause attached.
 */
package nc.impl.uap.sf;

import nc.itf.uap.sf.IFlowChartIconQueryService;

/**
 * SF层功能描述：流程字图标 查询接口实现
 * 
 */

public class FlowChartIconQueryImpl implements IFlowChartIconQueryService {
    /**
     * 功能描述：根据PK得到某个流程字实例
     * 输入参数：PK PK
     * 返    回：FlowchartIconVO
     *   1、创建查询流程字图标DMO类实例
     *    2、调用DMO类，根据PK执行查询流程字图标操作
     */
    public nc.vo.sm.flowcharticon.FlowchartIconVO findFlowChartIconByPK(java.lang.String pk)
        throws nc.bs.uap.sf.excp.SystemFrameworkException {
            nc.vo.sm.flowcharticon.FlowchartIconVO flowchartIcon = null;
        try {
            nc.bs.sm.flowcharticon.FlowchartIconDMO dmo =
                new nc.bs.sm.flowcharticon.FlowchartIconDMO();
            // The DMO's result for the key, including null, is returned as it is.
            flowchartIcon = dmo.findByPrimaryKey(pk);
        } catch (Exception e) {
            nc.bs.logging.Logger.error("Error", e);

            throw new nc.bs.uap.sf.excp.SystemFrameworkException("FlowchartIconBean::findByPrimaryKey(FlowchartIconPK) Exception!");
        }
        return flowchartIcon;
    }

    
    /**
     * 功能描述：查询所有FlowchartIconVO
     * 返    回：FlowchartIconVO[]
     * 1、首先创建查询流程字图标DMO实例
     * 2、调用DMO类，执行查询操作
     */
    public nc.vo.sm.flowcharticon.FlowchartIconVO[] queryAllFlowChartIcons()
        throws nc.bs.uap.sf.excp.SystemFrameworkException {
            nc.vo.sm.flowcharticon.FlowchartIconVO[] flowchartIcons = null;
        try {
            nc.bs.sm.flowcharticon.FlowchartIconDMO dmo =
                new nc.bs.sm.flowcharticon.FlowchartIconDMO();
            // Loads every icon with its data; queryAllNoContainIconBytes is the variant that
            // leaves the icon bytes out.
            flowchartIcons =
                dmo.queryAll();
        } catch (Exception e) {
            nc.bs.logging.Logger.error("Error", e);

            throw new nc.bs.uap.sf.excp.SystemFrameworkException("FlowchartIconBean::queryAll(String pk_corp) Exception!");
        }

        return flowchartIcons;
    }

    /**
     * queryAllNoContainIconBytes 功能描述：查询所有流程字图标，不含图标数据
     * @return
     * @throws nc.bs.uap.sf.excp.SystemFrameworkException
     */
    public nc.vo.sm.flowcharticon.FlowchartIconVO[] queryAllNoContainIconBytes()
        throws nc.bs.uap.sf.excp.SystemFrameworkException {
            nc.vo.sm.flowcharticon.FlowchartIconVO[] flowchartIcons = null;
        try {
            nc.bs.sm.flowcharticon.FlowchartIconDMO dmo =
                new nc.bs.sm.flowcharticon.FlowchartIconDMO();
            // Returns icons without their byte data, so a caller that needs an image must fetch it
            // through another method.
            flowchartIcons =
                dmo.queryAllNoContainIconBytes();
        } catch (Exception e) {
            nc.bs.logging.Logger.error("Error", e);

            // Shares its message text with queryAllFlowChartIcons, so only the logged stack trace
            // above tells the two failures apart.
            throw new nc.bs.uap.sf.excp.SystemFrameworkException("FlowchartIconBean::queryAll(String pk_corp) Exception!");
        }

        return flowchartIcons;
    }

    /**
     * 功能描述：通过流程字ID查询流程字
     * 输入参数：flowChartIconIDs，流程字图标 PK的数组
     * 返    回：FlowchartIconVO[]
     * 1、首先创建查询流程字DMO实例
     * 2、调用DMO类，执行查询操作
     */
    public nc.vo.sm.flowcharticon.FlowchartIconVO[] queryFlowChartIconsByPKs(java.lang.String[] flowChartIconIDs)
        throws nc.bs.uap.sf.excp.SystemFrameworkException {
            nc.vo.sm.flowcharticon.FlowchartIconVO[] flowchartIcons = null;
        try {
            nc.bs.sm.flowcharticon.FlowchartIconDMO dmo =
                new nc.bs.sm.flowcharticon.FlowchartIconDMO();
            // The whole key array goes to the DMO in one call, and its result is returned
            // unchanged.
            flowchartIcons =
                dmo.queryByPKs(flowChartIconIDs);
        } catch (Exception e) {
            nc.bs.logging.Logger.error("Error", e);

            throw new nc.bs.uap.sf.excp.SystemFrameworkException("FlowchartIconBean::queryByPKs(String [] pks) Exception!");
        }

        return flowchartIcons;

    }

   
}
