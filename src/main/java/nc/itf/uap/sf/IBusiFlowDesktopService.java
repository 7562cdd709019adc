package nc.itf.uap.sf;

import java.util.ArrayList;
import java.util.HashMap;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.BusinessException;
import nc.vo.sm.flowdesktop.BusiFlowVO;
import nc.vo.sm.flowdesktop.BusiNavigationVO;
import nc.vo.sm.flowdesktop.ResponseEvent;

/**
 * Maintains the business-flow desktop: flows with their nodes (functions and sub-flows) and the
 * navigation tree, and builds the navigator of a logged-in user.
 */
public interface IBusiFlowDesktopService {
	/** Name, chart and nodes (elements' toString: function keys, sub-flow keys) of the flow. */
	void updateFlow(BusiFlowVO busiworkflow, ArrayList alFuncID, ArrayList alSubflow) throws SystemFrameworkException;

	/** A new flow with its nodes and its navigation entry; answers that entry with both new keys. */
	BusiNavigationVO insertFlow(BusiNavigationVO voBizNavi, BusiFlowVO voBizflow, ArrayList alFuncID, ArrayList alSubflow) throws SystemFrameworkException;

	void updateNavigationVO(BusiNavigationVO busiNavigation) throws SystemFrameworkException;

	void deleteNavigationVO(BusiNavigationVO vo) throws SystemFrameworkException;

	/** Deletes the flow, its nodes and its navigation entries; repcode "1" when another flow uses it. */
	ResponseEvent deleteCasade(String sKey) throws SystemFrameworkException;

	String insertNavigationVO(BusiNavigationVO busiNavigation) throws SystemFrameworkException;

	String[] insertNavigationVOArray(BusiNavigationVO[] busiNavigations) throws SystemFrameworkException;

	/**
	 * The navigator of a login: map keys userid, corpid, logintype (SUPER, SYS_ADM, ACC_ADM or a
	 * business login), admintype, accountyear, accountmonth, glorgbook.
	 */
	BusiNavigationVO[] queryNavigationVOsByLogin(HashMap mapLogin) throws SystemFrameworkException;

	/** Writes ordercode and parentpk of the entries. */
	void adjustOrder(BusiNavigationVO[] busiNavigations) throws BusinessException;
}
