package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.bd.CorpVO;
import nc.vo.sm.config.Account;

/**
 * The choices of a login: the accounts and the corps a user may log into.
 */
public interface ILogin3Service {
	Account[] getValidateAccountVOs(String userCode, String psw) throws SystemFrameworkException;

	CorpVO[] getValidateCorp(String dsName, String userCode, String userPWD) throws SystemFrameworkException;

	CorpVO[] getValidateCorpByUserId(String dsName, String userID) throws SystemFrameworkException;
}
