/*
 * Write-side service for business flows and the navigation entries of the flow desktop. Each
 * method creates a fresh DMO, passes its arguments straight through and returns the DMO's result,
 * so no state is kept between calls. Any exception from the DMO is replaced by a framework
 * exception carrying a fixed message. The caught exception is not attached, so its detail is seen
 * only where it is logged.
 */
package nc.impl.uap.sf;

import java.util.ArrayList;
import java.util.HashMap;

import nc.bs.logging.Logger;
import nc.bs.sm.flowdesktop.BusiNavigationDMO;
import nc.bs.sm.flowdesktop.BusiworkflowDMO;
import nc.bs.uap.sf.excp.BusiNavigationException;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IBusiFlowDesktopService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.flowdesktop.BusiFlowVO;
import nc.vo.sm.flowdesktop.BusiNavigationVO;
import nc.vo.sm.flowdesktop.ResponseEvent;

public class BusiFlowDesktopImpl implements IBusiFlowDesktopService {
    
    public BusiFlowDesktopImpl() {
        super();
    }
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopService#updateFlow(BusiFlowVO,ArrayList,ArrayList)
     */
    public void updateFlow(BusiFlowVO busiworkflow, ArrayList alFuncID, ArrayList alSubflow) throws SystemFrameworkException{        
        // Unlike the navigation methods below, this flow method does not log the caught exception
        // before replacing it.
        try {
            BusiworkflowDMO dmo = new BusiworkflowDMO();
            dmo.update(busiworkflow,alFuncID,alSubflow);
        } catch (Exception e) {
            throw new SystemFrameworkException("BusiworkflowBO::update(BusiworkflowVO) Exception!");
        }               
    }
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopService#insertFlow(BusiNavigationVO,BusiFlowVO,ArrayList,ArrayList)
     */
    public BusiNavigationVO insertFlow(BusiNavigationVO voBizNavi, BusiFlowVO voBizflow, ArrayList alFuncID, ArrayList alSubflow) throws SystemFrameworkException {
    	// Returns the navigation VO produced by the DMO's insertFlow. As with updateFlow, the
    	// caught exception is neither logged nor passed on.
    	try {
            BusiworkflowDMO dmo = new BusiworkflowDMO();
            return dmo.insertFlow(voBizNavi, voBizflow,alFuncID,alSubflow);
        } catch (Exception e) {
            throw new SystemFrameworkException("BusiworkflowBO::insertFlow(BusiNavigationVO,BusiworkflowVO,ArrayList,ArrayList) Exception!");
        }
    }        
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopService#updateNavigationVO(BusiNavigationVO)
     */
    public void updateNavigationVO(BusiNavigationVO busiNavigation) throws SystemFrameworkException {        
        // Navigation failures are logged through Logger with the full exception before the
        // fixed-message BusiNavigationException is thrown.
        try {
            BusiNavigationDMO dmo = new BusiNavigationDMO();
            dmo.update(busiNavigation);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiNavigationException("BusiNavigationBO::update(BusiNavigationVO) Exception!");
        }               
    }
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopService#deleteCasade(String)
     */
    public ResponseEvent deleteCasade(String sKey) throws SystemFrameworkException {        
        // Passes only the key string to the DMO and returns the ResponseEvent it builds.
        try {
            BusiNavigationDMO dmo = new BusiNavigationDMO();
            return dmo.deleteCasade(sKey);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiNavigationException("BusiNavigationBO::delete(BusiNavigationPK) Exception!");
        }
    }

    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopService#deleteNavigationVO(BusiNavigationVO)
     */
    public void deleteNavigationVO(BusiNavigationVO vo) throws SystemFrameworkException {
        // Passes the whole VO to the DMO's delete, unlike deleteCasade, which passes only a key
        // string.
        try {
            BusiNavigationDMO dmo = new BusiNavigationDMO();
            dmo.delete(vo);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiNavigationException("BusiNavigationBO::delete(BusiNavigationPK) Exception!");
        }
    }
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopService#insertNavigationVO(BusiNavigationVO)
     */
    public String insertNavigationVO(BusiNavigationVO busiNavigation) throws SystemFrameworkException {  
        // Returns the string produced by the DMO's insert unchanged.
        try {
            BusiNavigationDMO dmo = new BusiNavigationDMO();
            return dmo.insert(busiNavigation);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiNavigationException("BusiNavigationBO::insert(BusiNavigationVO) Exception!");
        }
    }
    /** 
     * @see nc.itf.uap.sf.IBusiFlowDesktopService#insertNavigationVOArray(BusiNavigationVO[])
     */
    public String[] insertNavigationVOArray(BusiNavigationVO[] busiNavigations) throws SystemFrameworkException {        
        // Inserts the whole array in a single DMO call and returns its string array unchanged.
        try {
            BusiNavigationDMO dmo = new BusiNavigationDMO();
            return dmo.insertArray(busiNavigations);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiNavigationException("BusiNavigationBO::insertArray(BusiNavigationVO[]) Exception!");
        }
    }
    /**
     * @see nc.itf.uap.sf.IBusiFlowDesktopService#queryNavigationVOsByLogin(HashMap)
     */
    public BusiNavigationVO[] queryNavigationVOsByLogin(HashMap mapLogin) throws SystemFrameworkException {
        // The login map is handed to the DMO untouched; which entries it reads is decided in
        // queryByLogin.
        try {
            BusiNavigationDMO dmo = new BusiNavigationDMO();
            return dmo.queryByLogin(mapLogin);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiNavigationException("BusiNavigationBean::queryByLogin(HashMap mapLogin) Exception!");
        }        
    }

    /**
     * Declared with BusinessException, unlike its neighbours. On failure it still logs and throws
     * the same kind of BusiNavigationException.
     */
    public void adjustOrder(BusiNavigationVO[] busiNavigations) throws BusinessException{
    	try {
            BusiNavigationDMO dmo = new BusiNavigationDMO();
            dmo.adjustOrder(busiNavigations);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new BusiNavigationException("BusiNavigationBO::update(BusiNavigationVO) Exception!");
        } 
    }
} // Class End
