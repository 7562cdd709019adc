// Stand-in for the user-management module's service: adds, deletes and updates users (sm_user).
package nc.itf.uap.rbac;

import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public interface IUserManage {
	String addUser(UserVO user) throws BusinessException;

	void delUser(String userId) throws BusinessException;

	void updateUser(UserVO user) throws BusinessException;
}
