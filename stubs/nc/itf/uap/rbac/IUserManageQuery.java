// Stand-in for the user-management module's query service (users of sm_user).
package nc.itf.uap.rbac;

import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public interface IUserManageQuery {
	UserVO getUser(String userId) throws BusinessException;

	UserVO[] findNamesByPrimaryKeys(String[] userIds) throws BusinessException;

	UserVO findUser(String pkCorp, String userCode) throws BusinessException;

	UserVO findUser(String pkCorp, String userCode, String pwd) throws BusinessException;

	UserVO findUserByCode(String userCode, String dsName) throws BusinessException;
}
