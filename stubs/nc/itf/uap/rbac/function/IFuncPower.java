// Stand-in for the rights module's function-power service: the function nodes and buttons a user
// may use.
package nc.itf.uap.rbac.function;

import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.uap.rbac.power.PowerResultVO;
import nc.vo.uap.rbac.power.UserPowerQueryVO;

public interface IFuncPower {
	/** The enabled function nodes granted to the user in the query's corp. */
	FuncRegisterVO[] getUserFuncPower(UserPowerQueryVO query, boolean flag1, boolean flag2) throws BusinessException;

	/** The function nodes the user may open after logging in to the corp in that period. */
	FuncRegisterVO[] queryCorpLoginFunc(String year, String month, String userId, String pkCorp, String pkGlOrgBook) throws BusinessException;

	/** The codes of the function's buttons the user may use in the corp. */
	PowerResultVO queryButtonCodeOfFunc(String userId, String funcPk, String pkCorp, String pkGlOrgBook) throws BusinessException;
}
