/*
 * Reads user-to-clerk link records through UserAndClerkDMO and wraps DMO failures in a
 * SystemFrameworkException with a fixed message. findByUserCorp builds on queryUserAndClerkAll: it
 * loads every row for the corp and scans them in memory.
 */
package nc.impl.uap.sf;

import nc.bs.sm.user.UserAndClerkDMO;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IUserAndClerkQueryService;
import nc.vo.sm.user.UserAndClerkVO;

public class UserAndClerkQueryImpl implements IUserAndClerkQueryService
{

	@Override
	public UserAndClerkVO findByUserCorp(String user, String pk_corp)
			throws SystemFrameworkException {
		// The user's row in that corp, or null when the user has none there.
		UserAndClerkVO[] vos = queryUserAndClerkAll(pk_corp);
		// Linear scan that returns the first row whose user id equals the argument; a null user
		// never matches.
		for (int i = 0; i < vos.length; i++)
			if (user != null && user.equals(vos[i].getUserid()))
				return vos[i];
		return null;
	}

	@Override
	public UserAndClerkVO findByUserID(String userid)
			throws SystemFrameworkException {
		try
        {
            UserAndClerkDMO dmo = new UserAndClerkDMO();
            return dmo.findByUserID(userid);
        }
        catch (Exception e)
        {
            throw new SystemFrameworkException("UserAndClerkBO::findByUserID(userid) Exception!");
        }
	}

	public UserAndClerkVO[] queryUserAndClerkAll(String key)
			throws SystemFrameworkException {
		UserAndClerkVO[] userAndClerk = null;
        try
        {
        	UserAndClerkDMO dmo = new UserAndClerkDMO();
            // When called from findByUserCorp the key is the corp primary key.
            userAndClerk = dmo.queryAll(key);
        }
        catch (Exception e)
        {
            throw new SystemFrameworkException("UserAndClerkBean::queryByAll(UserAndClerkPK) Exception!");
        }
        return userAndClerk;
	}

	@Override
	public UserAndClerkVO[] queryByClerkId(String key)
			throws SystemFrameworkException {
		UserAndClerkVO[] userAndClerk = null;
        try
        {
        	UserAndClerkDMO dmo = new UserAndClerkDMO();
            // The key is matched against the clerk id, so several users may come back.
            userAndClerk = dmo.queryByClerkId(key);
        }
        catch (Exception e)
        {
            throw new SystemFrameworkException("UserAndClerkBean::queryByClerkId(UserAndClerkPK) Exception!");
        }
        return userAndClerk;
	}

}
