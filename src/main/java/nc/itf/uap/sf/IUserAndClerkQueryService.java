package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.user.UserAndClerkVO;

/**
 * Reads the links between users and the clerks they stand for in a corp.
 */
public interface IUserAndClerkQueryService {
	UserAndClerkVO findByUserCorp(String user, String pk_corp) throws SystemFrameworkException;

	UserAndClerkVO findByUserID(String userid) throws SystemFrameworkException;

	UserAndClerkVO[] queryUserAndClerkAll(String key) throws SystemFrameworkException;

	UserAndClerkVO[] queryByClerkId(String key) throws SystemFrameworkException;
}
