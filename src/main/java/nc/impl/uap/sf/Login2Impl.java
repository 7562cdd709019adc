/*
 * registerLoginInfo stores a LoginSessBean under a key in the LoginRegisterCenter singleton, and
 * getLSBByKey fetches it with that same key.
 */
package nc.impl.uap.sf;

import nc.bs.sm.login2.LoginRegisterCenter;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.ILogin2Service;
import nc.vo.pub.BusinessException;
import nc.vo.sm.login.LoginSessBean;

public class Login2Impl implements ILogin2Service {

  public LoginSessBean getLSBByKey(String key)
      throws SystemFrameworkException {
    return LoginRegisterCenter.getInstance().fetchLSB(key);
  }

  public void registerLoginInfo(String key,
      LoginSessBean lsb) throws BusinessException {
    LoginRegisterCenter.getInstance().register(key, lsb);
  }

}
