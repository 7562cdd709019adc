/*
 * Writes user-to-clerk link records through UserAndClerkDMO, creating a new DMO for each call and
 * keeping no state between calls. Each method delegates straight to the DMO and turns any
 * exception into a SystemFrameworkException with a fixed message naming the operation, so neither
 * the cause nor its message reaches the caller.
 */
package nc.impl.uap.sf;

import nc.bs.sm.user.UserAndClerkDMO;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IUserAndClerkService;
import nc.vo.sm.user.UserAndClerkVO;
import nc.vo.sm.user.UserAndCorpVO;

public class UserAndClerkImpl implements IUserAndClerkService
{

	@Override
	public void deleteUserAndClerk(String userid)
			throws SystemFrameworkException {
		try
        {
            UserAndClerkDMO dmo = new UserAndClerkDMO();
            dmo.delete(userid);
        }
        catch (Exception e)
        {
            // The fixed text replaces the DMO's own error details.
            throw new SystemFrameworkException("UserAndClerkBO::deleteUserAndClerk(userid) Exception!");
        }
		
	}

	@Override
	public void deleteByUserCorp(String userid, String pk_corp)
			throws SystemFrameworkException {
		try
        {
            UserAndClerkDMO dmo = new UserAndClerkDMO();
            // Removes only the rows for this user in the given corp, whereas deleteUserAndClerk
            // takes the user id alone.
            dmo.deleteByUserCorp(userid, pk_corp);
        }
        catch (Exception e)
        {
            throw new SystemFrameworkException("UserAndClerkBO::deleteByUserCorp(userid, pk_corp) Exception!");
        }
		
	}

	@Override
	public void deleteByUserAndCorps(UserAndCorpVO[] userAndCorps)
			throws SystemFrameworkException {
		try
        {
            UserAndClerkDMO dmo = new UserAndClerkDMO();
            // The whole array goes to the DMO in one call.
            dmo.deleteByUserAndCorps(userAndCorps);
        }
        catch (Exception e)
        {
            throw new SystemFrameworkException("UserAndClerkBO::deleteByUserAndCorps(userAndCorps) Exception!");
        }
		
	}

	@Override
	public String insertUserAndClerk(UserAndClerkVO userAndClerk)
			throws SystemFrameworkException {
		try
        {
            UserAndClerkDMO dmo = new UserAndClerkDMO();
            // Returns whatever key string the DMO insert produces.
            return dmo.insert(userAndClerk);
        }
        catch (Exception e)
        {
            throw new SystemFrameworkException("UserAndClerkBO::insert(UserAndClerkVO) Exception!");
        }
	}

	@Override
	public void updateUserAndClerk(String userid, String pk_corp, String pk_psndoc)
			throws SystemFrameworkException {
        	try
            {
                UserAndClerkDMO dmo = new UserAndClerkDMO();
                // Sets the link for the user in that corp to the given person document id.
                dmo.update(userid, pk_corp, pk_psndoc);
            }
            catch (Exception e)
            {
                throw new SystemFrameworkException("UserAndClerkBO::update(UserAndClerkVO) Exception!");
            }
		
	}

}
