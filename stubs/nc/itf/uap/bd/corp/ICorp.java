// Stand-in for the base-data module's corp service: whether a corp has an account.
package nc.itf.uap.bd.corp;

import nc.vo.pub.BusinessException;

public interface ICorp {
	void updateAccountFlag(String pkCorp, boolean flag) throws BusinessException;
}
