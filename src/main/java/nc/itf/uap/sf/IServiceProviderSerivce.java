/*
 * Most calls deal in ServerEnvironment, the per-data-source record of online, locked and failed
 * logins, open and used modules and product users. The add calls take the element types it keeps:
 * LoginSessBean, LoginFailureInfo and UserPowerVO. Data sources are named by dsName, and a corp
 * key picks the part of an environment that belongs to one corp. A system flag names a container
 * of environments.
 */
package nc.itf.uap.sf;

import java.util.List;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.sm.login.LoginFailureInfo;
import nc.vo.sm.login.LoginSessBean;
import nc.vo.sm.user.UserPowerVO;

/**
 * The server environment of each data source: online, locked and failed logins, the modules users
 * have open and the users of each product; also new keys and the server's time.
 */
public interface IServiceProviderSerivce {
	void addLockedUser(LoginSessBean lsb) throws SystemFrameworkException;

	void addLoginFailureInfo(LoginFailureInfo fail) throws SystemFrameworkException;

	void addLoginUser(LoginSessBean lsb) throws SystemFrameworkException;

	void addProductUser(String productCode, String userID, String dsName) throws SystemFrameworkException;

	void addUserModule(UserPowerVO userPower) throws SystemFrameworkException;

	ServerEnvironment[] getAllServerEnvs() throws SystemFrameworkException;

	String getOID(String pk_corp) throws SystemFrameworkException;

	ServerEnvironment getServerEnv() throws SystemFrameworkException;

	ServerEnvironment getServerEnv(String dsName) throws SystemFrameworkException;

	ServerEnvironment getServerEnvByCorp(String pk_corp) throws BusinessException;

	ServerEnvironment getServerEnvByCorp(String pk_corp, boolean isIncludeSubCorp) throws BusinessException;

	/**
	 * In ServerEnvironmentContainer, a product whose users are {u1, u2}, with only u1 online in
	 * the corp, keeps {u1}, and a product left with no users is dropped.
	 */
	ServerEnvironment getServerEnvByCorp(String dataSource, String sysflag, String pk_corp, boolean isIncludeSubCorp) throws BusinessException;

	UFDateTime getServerTime() throws SystemFrameworkException;

	void removeLoginUser(String dsName, String userId) throws SystemFrameworkException;

	void removeUserModule(String userId, String moduleCode) throws SystemFrameworkException;

	void removeUserModule(String dsName, String userId, String moduleCode) throws SystemFrameworkException;

	boolean checkUserOnline(String dsName, String userid) throws SystemFrameworkException;

	String[] getAllDsNames() throws BusinessException;

	/**
	 * ServerEnvironmentContainer has one container, so its matching method gives the local
	 * environments in a new list.
	 */
	List<ServerEnvironment> getAllSEInAllContainer() throws BusinessException;

	String[] getAllDsNamesBySysFlag(String sysFlag) throws BusinessException;

	String[] getCurrentSysFlags() throws BusinessException;

	/**
	 * In ServerEnvironmentContainer a null sysFlag or "local" gives dsName's environment, made
	 * empty on first ask; any other flag throws BusinessException.
	 */
	ServerEnvironment getServerEnviromentBySysFlagAndDsName(String sysFlag, String dsName) throws BusinessException;
}
