package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.user.UserAndClerkVO;
import nc.vo.sm.user.UserAndCorpVO;

/**
 * Writes the links between users and the clerks they stand for in a corp.
 */
public interface IUserAndClerkService {
	void deleteUserAndClerk(String userid) throws SystemFrameworkException;

	void deleteByUserCorp(String userid, String pk_corp) throws SystemFrameworkException;

	void deleteByUserAndCorps(UserAndCorpVO[] userAndCorps) throws SystemFrameworkException;

	String insertUserAndClerk(UserAndClerkVO userAndClerk) throws SystemFrameworkException;

	void updateUserAndClerk(String userid, String pk_corp, String pk_psndoc) throws SystemFrameworkException;
}
