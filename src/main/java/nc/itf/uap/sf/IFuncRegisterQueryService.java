/*
 * Read-only lookups of registered function nodes and their buttons, both returned as
 * FuncRegisterVO, plus menu codes, parameters and data-source names per function. Several methods
 * take a where-condition string from the caller, while others filter by unit code, function code
 * or id, org type or corp. Every method declares SystemFrameworkException except
 * queryAccountFuncForDesktopWithoutWebFunc, which declares BusinessException, so a caller covering
 * every method must catch BusinessException.
 */
package nc.itf.uap.sf;

import java.util.ArrayList;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.DefMenuFuncVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * Reads the registered function nodes and buttons.
 */
public interface IFuncRegisterQueryService {
	FuncRegisterVO findFuncRegisterVOByPrimaryKey(String key) throws SystemFrameworkException;

	FuncRegisterVO[] queryAllFuncRegisterVOs(String strWhere) throws SystemFrameworkException;

	FuncRegisterVO[] queryAllFuncNode(String unitCode) throws SystemFrameworkException;

	FuncRegisterVO[] queryBtnsBelongToFunc(String funId) throws SystemFrameworkException;

	FuncRegisterVO[] queryByFunCode(String funCode) throws SystemFrameworkException;

	boolean queryIsNeedButtonLogByFunCode(String fun_code) throws SystemFrameworkException;

	DefMenuFuncVO[] queryDefMenuCode() throws SystemFrameworkException;

	String queryDsnByFunCode(String funCode) throws SystemFrameworkException;

	FuncRegisterVO[] queryEnabled(String unitCode) throws SystemFrameworkException;

	FuncRegisterVO[] queryEnabled(String unitCode, boolean isButtonNeeded) throws SystemFrameworkException;

	FuncRegisterVO[] queryFuncWhereSimple(String strWhere) throws SystemFrameworkException;

	FuncRegisterVO[] queryFuncWhere(String strWhere) throws SystemFrameworkException;

	FuncRegisterVO[] queryTopEnabled(String unitCode) throws SystemFrameworkException;

	FuncRegisterVO[] queryAccountFunc(boolean candobusi) throws SystemFrameworkException;

	FuncRegisterVO[] queryAccountFunc() throws SystemFrameworkException;

	FuncRegisterVO[] queryAccountFuncForDesktop() throws SystemFrameworkException;

	/**
	 * Declares the wider BusinessException, unlike its neighbours, so a catch of
	 * SystemFrameworkException alone does not cover it.
	 */
	FuncRegisterVO[] queryAccountFuncForDesktopWithoutWebFunc() throws BusinessException;

	boolean hasFuncNode4OrgType(String sOrgType) throws SystemFrameworkException;

	boolean hasButton4FuncNode(String sFunid) throws SystemFrameworkException;

	String[][] queryParameter(String corp, String funcCode) throws SystemFrameworkException;

	FuncRegisterVO[] getFuncButtonByParentFunc(String[] sParentFuncID) throws SystemFrameworkException;

	FuncRegisterVO[] queryCompanyFuncNodeByOrgType(String sCorpPK, String sOrgType) throws SystemFrameworkException;

	FuncRegisterVO[] queryCompanyFuncByOrgType(String sCorpPK, String sOrgType) throws SystemFrameworkException;

	/**
	 * Answers an untyped ArrayList rather than an array, so the elements must be cast by the
	 * caller.
	 */
	ArrayList queryFuncnodeByWhere(String strWhere) throws SystemFrameworkException;
}
