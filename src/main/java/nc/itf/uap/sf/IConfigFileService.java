/*
 * Server-side access to configuration: the account settings, data sources, version strings and the
 * client's UI and custom-menu files. Methods declaring SystemFrameworkException and those
 * declaring BusinessException can all be handled by one BusinessException catch, since the former
 * extends the latter.
 */
package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.CP_DSN_LANG_VO;
import nc.vo.sm.config.ConfigParameter;
import nc.vo.sm.login.ConfigParser;

/**
 * The server's configuration files: the account file, the login settings, the product version and
 * the client's UI files.
 */
public interface IConfigFileService {
	ConfigParser getConfigParser() throws SystemFrameworkException;

	String getVersion() throws SystemFrameworkException;

	String getVersionCode() throws SystemFrameworkException;

	boolean isValidDate(UFDate date) throws SystemFrameworkException;

	ConfigParameter getAccountConfigPara() throws SystemFrameworkException;

	void saveAccountConfigPara(ConfigParameter cp) throws SystemFrameworkException;

	String[] getAvailableAccountDsNames() throws BusinessException;

	CP_DSN_LANG_VO getCP_DSN_LANG() throws BusinessException;

	String[] findDatasource() throws BusinessException;

	Account getAccountByCode(String accountCode) throws BusinessException;

	/**
	 * Answers the whole file as a byte array rather than a parsed object, so the caller decodes
	 * it.
	 */
	byte[] getClientUIConfigFile() throws BusinessException;

	byte[] getClientCustomMenuConfigFile() throws BusinessException;
}
