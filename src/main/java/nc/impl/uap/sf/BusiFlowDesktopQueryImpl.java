/*
 * Read-side counterpart for the flow desktop: each query creates a new DMO, returns its result
 * unchanged and keeps no state. Navigation and flow-node queries log the caught exception and
 * throw BusiNavigationException or BusiflowException. The two flow queries throw
 * SystemFrameworkException without logging. In every case only a fixed message reaches the caller.
 */
package nc.impl.uap.sf;

import nc.bs.logging.Logger;
import nc.bs.sm.flowdesktop.BusiNavigationDMO;
import nc.bs.sm.flowdesktop.BusiflowNodesDMO;
import nc.bs.sm.flowdesktop.BusiworkflowDMO;
import nc.bs.uap.sf.excp.BusiNavigationException;
import nc.bs.uap.sf.excp.BusiflowException;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IBusiFlowDesktopQueryService;
import nc.vo.sm.flowdesktop.BusiFlowNodesVO;
import nc.vo.sm.flowdesktop.BusiFlowVO;
import nc.vo.sm.flowdesktop.BusiNavigationVO;

public class BusiFlowDesktopQueryImpl implements IBusiFlowDesktopQueryService {
    
    public BusiFlowDesktopQueryImpl() {
        super();
    }
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopQueryService#queryAllNavigationVOs()
     */
    public BusiNavigationVO[] queryAllNavigationVOs() throws SystemFrameworkException {
    	try {
            BusiNavigationDMO dmo = new BusiNavigationDMO();
            return dmo.queryAll();
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiNavigationException("BusiNavigationBean::queryAll() Exception!");
        }
    }
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopQueryService#queryNavigationVOByVO(BusiNavigationVO, Boolean)
     */
    public BusiNavigationVO[] queryNavigationVOByVO(BusiNavigationVO condBusiNavigationVO, Boolean isAnd) throws SystemFrameworkException {
        // Both the condition VO and the isAnd flag are passed untouched; how they shape the query
        // is decided by the DMO's queryByVO.
        try {
            BusiNavigationDMO dmo = new BusiNavigationDMO();
            return dmo.queryByVO(condBusiNavigationVO, isAnd);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiNavigationException("BusiNavigationBean::queryByVO(BusiNavigationVO condBusiNavigationVO, Boolean isAnd) Exception!");
        }        
    }
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopQueryService#queryAllFlowNodeVOs()
     */
    public BusiFlowNodesVO[] queryAllFlowNodeVOs()throws SystemFrameworkException {
        // Reads every flow node through BusiflowNodesDMO; failures are logged before
        // BusiflowException is thrown.
        try {
            BusiflowNodesDMO dmo = new BusiflowNodesDMO();
            return dmo.queryAll();
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiflowException("BusiflowNodesBean::queryAll(String pk_corp) Exception!");
        }        
    }       
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopQueryService#findFlowVOByPK(String)
     */
    public BusiFlowVO findFlowVOByPK(String key) throws SystemFrameworkException {
        // Looks up one flow by key. What comes back for an unknown key depends on the DMO's
        // findByPrimaryKey.
        try {
            BusiworkflowDMO dmo = new BusiworkflowDMO();
            return dmo.findByPrimaryKey(key);
        } catch (Exception e) {
            throw new SystemFrameworkException("BusiworkflowBean::findByPrimaryKey(BusiworkflowPK) Exception!");
        }
    }       
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopQueryService#queryAllFlowVOs()
     */
    public BusiFlowVO[] queryAllFlowVOs() throws SystemFrameworkException {
    	// As in findFlowVOByPK, failures here are not logged before the exception is replaced.
    	try {
            BusiworkflowDMO dmo = new BusiworkflowDMO();
            return dmo.queryAll();
        } catch (Exception e) {
            throw new SystemFrameworkException("BusiworkflowBean::queryAll() Exception!");
        }
    }
} // Class End
