/*
 * Write operations on registered function nodes and buttons: insert, update and delete, bulk
 * display-code changes, a data-source change, and updates that run up or down the function-code
 * hierarchy from one code. Every method declares SystemFrameworkException, a BusinessException
 * subclass. queryGroupFuncByOrgType is a read that sits here alongside the writes.
 */
package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * Registers, changes and removes function nodes and buttons.
 */
public interface IFuncRegisterService {
	String insert(FuncRegisterVO funcRegister) throws SystemFrameworkException;

	int deleteByVO(FuncRegisterVO vo) throws SystemFrameworkException;

	String[] insertButtonArray(FuncRegisterVO[] funcRegisters) throws SystemFrameworkException;

	int update(FuncRegisterVO funcRegister) throws SystemFrameworkException;

	void updateAllChildrenForbidden(String strFuncCode) throws SystemFrameworkException;

	void updateAllParentsEnabled(String strFuncCode, int iLevelLen) throws SystemFrameworkException;

	void updateDispCode(String[] funcCodes, String[] dispCodes) throws SystemFrameworkException;

	boolean updateDsn(String funcCode, String dsName, String funcID) throws SystemFrameworkException;

	void updatePropTypeOfAllParents(String strFuncCode, int iLevelLen) throws SystemFrameworkException;

	void updateTopDispCode(String[] oldDispCodes, String[] newDispCodes) throws SystemFrameworkException;

	FuncRegisterVO[] queryGroupFuncByOrgType(String sOrgType, boolean bIncludeCorpPrivate, boolean bIncludeSubButton) throws SystemFrameworkException;
}
