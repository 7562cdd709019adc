package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.BusinessException;
import nc.vo.sm.login.LoginSessBean;

/**
 * Single sign-on: logins registered by a trusted system under a key, fetched by the client with it.
 */
public interface ILogin2Service {
	LoginSessBean getLSBByKey(String key) throws SystemFrameworkException;

	void registerLoginInfo(String key, LoginSessBean lsb) throws BusinessException;
}
