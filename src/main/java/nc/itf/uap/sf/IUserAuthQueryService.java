package nc.itf.uap.sf;

import java.util.Vector;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.userauth.UserAuthVO;

/**
 * Licence usage: the users of each product with its licence count, and the details of users.
 */
public interface IUserAuthQueryService {
	UserAuthVO[] getAllUserAuth() throws SystemFrameworkException;

	Vector getUserDetail(Vector users) throws SystemFrameworkException;
}
