/*
 * Loads the account configuration from ConfigUtilities.URL_CONFIG, keeps only the accounts whose
 * data source this server has or whose data-source name is empty, and writes configurations back
 * to the same file. getConfigParameter is the single read path: findDsNameByAccountCode,
 * getCP_DSN_LANG, saveConfigParameter and FindUserUtil all start from its filtered result. Writes
 * pass the object through JavaObjectToXML.encode before it is serialized. saveConfigParameter also
 * compares the new administrator lock flags with the stored ones and edits the locked-user list of
 * each affected data source before writing.
 */
package nc.bs.sm.login;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import nc.bs.framework.server.ServerConfiguration;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.sm.config.ConfigUtilities;
import nc.bs.sm.config.JavaObjectToXML;
import nc.bs.sm.config.XMLToJavaObject;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.vo.pub.BusinessException;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.AccountAdm;
import nc.vo.sm.config.CP_DSN_LANG_VO;
import nc.vo.sm.config.ConfigParameter;
import nc.vo.sm.login.LoginSessBean;

/**
 * 账套配置文件的读写工具
 */
public class AccountXMLUtil {
    /**
     * Builds a fresh ConfigParameter on every call, so nothing is cached between calls. The object
     * goes through decode straight after reading, and its account array is then replaced by a
     * filtered copy. Any failure is logged and rethrown as SystemFrameworkException carrying the
     * cause's message.
     */
    public static ConfigParameter getConfigParameter() throws SystemFrameworkException {
        // 读概念配置文件
        ConfigParameter cp = null;
        try {
            XMLToJavaObject toJO = new XMLToJavaObject();
            cp = (ConfigParameter) toJO.getJavaObjectFromFile(ConfigUtilities.URL_CONFIG);
            toJO.decode(cp);

            // The server's data-source names go into a list so contains() can test each account.
            // For example, with server data sources ds1 and ds2, and accounts on "", ds1 and ds3,
            // the result keeps the first two.
            String[] dsNames = ServerConfiguration.getServerConfiguration().getDataSourceNames();
            ArrayList<String> dsAL = new ArrayList<String>(Arrays.asList(dsNames));

            ArrayList<Account> keptAccounts = new ArrayList<Account>();
            Account[] accounts = cp.getAryAccounts();
            int count = (accounts == null) ? 0 : accounts.length;
            String ds = null;

            // Kept accounts stay in file order. A null data-source name makes equals throw, and
            // the catch below turns that into SystemFrameworkException, so one such account fails
            // the whole read.
            for (int i = 0; i < count; i++) {
                ds = accounts[i].getDataSourceName();

                // 如果是系统管理员
                if (ds.equals("")) {
                    keptAccounts.add(accounts[i]);
                }
                // 如果在目前可以使用的数据源中
                else if (dsAL.contains(ds)) {
                    keptAccounts.add(accounts[i]);
                }
            }

            // When the file has no accounts, count is 0 and an empty array is set, never null.
            cp.setAryAccounts(keptAccounts.toArray(new Account[0]));
            return cp;

        } catch (Exception e) {

            Logger.error("Error", e);

            throw new SystemFrameworkException("解析account.xml文件出错:" + e.getMessage());
        }
    }

    /**
     * 根据用户输入的accountcode查询 datasource
     * 
     * @param accountCode
     *            java.lang.String
     * @return java.lang.String
     * @exception nc.bs.uap.sf.excp.SystemFrameworkException
     *                找不到对应数据源时抛出
     */
    public static String findDsNameByAccountCode(String accountCode) throws SystemFrameworkException {
		// Only accounts kept by getConfigParameter are searched, so an account whose data source
		// is not on this server is reported as not found. The first matching code wins. An account
		// with an empty data-source name returns "", which is not null and so does not throw.
		ConfigParameter cp = getConfigParameter();

		Account[] accounts = cp.getAryAccounts();
		String dsName = null;
		int count = (accounts == null) ? 0 : accounts.length;

		for (int i = 0; i < count; i++) {
			// A null accountCode never equals a code here, so it ends in the not-found exception.
			if (accounts[i].getAccountCode().equals(accountCode)) {
				dsName = accounts[i].getDataSourceName();
				break;
			}
		}

		if (dsName == null) {
			throw new SystemFrameworkException("根据账套编码没有查找到对应数据源："
					+ accountCode);
		}

		return dsName;
    }

    /**
     * 将配置信息写回配置文件
     * 
     * @param cp
     *            nc.vo.sm.config.ConfigParameter
     * @exception nc.bs.uap.sf.excp.SystemFrameworkException
     *                写入出错时抛出
     */
    public static void updateAdmLockedTag(ConfigParameter cp) throws SystemFrameworkException {
        // update config
        try {
            // The whole ConfigParameter is encoded and written to URL_CONFIG, not only the
            // administrators' lock flags, so whatever cp holds is what gets stored.
            JavaObjectToXML toXML = new JavaObjectToXML();
            toXML.encode(cp);

            toXML.writeJavaObjectToFile(ConfigUtilities.URL_CONFIG, cp);

        } catch (Exception e) {

            Logger.error("Error", e);
            throw new SystemFrameworkException("修改account.xml文件中账套管理员锁定标志时出错:" + e.getMessage());
        }
    }

    /**
     * 返回概念配置信息
     * 
     * @return nc.vo.sm.config.CP_DSN_LANG_VO
     * @exception nc.vo.pub.BusinessException
     *                读取出错时抛出
     */
    public static CP_DSN_LANG_VO getCP_DSN_LANG() throws BusinessException {
        CP_DSN_LANG_VO cdlVO = null;

        try {
            ConfigParameter cp = getConfigParameter();

            // Pairs the filtered configuration with the names findDataSource reads from URL_PROP.
            // The two come from different files and are not cross-checked.
            String[] dsns = findDataSource();

            cdlVO = new CP_DSN_LANG_VO();
            cdlVO.setCP(cp);
            cdlVO.setDsns(dsns);

            return cdlVO;

        } catch (Exception e) {

            // A failure in either read is replaced by this fixed message, and the original
            // exception is not attached.
            throw new SystemFrameworkException("AccountBO::getCP_DSN_LANG() Exception!");
        }
    }

    /**
     * 返回可用的数据源名称
     * 
     * @return java.lang.String[]
     * @exception nc.vo.pub.BusinessException
     *                读取出错时抛出
     */
    public static String[] findDataSource() throws BusinessException {
        String[] strDSN = null;
        try {
            XMLToJavaObject toJO = new XMLToJavaObject();
            // These names come from the file at URL_PROP, not from ServerConfiguration as in
            // getConfigParameter, so the two sets can differ.
            strDSN = toJO.findDataSource(ConfigUtilities.URL_PROP);
        } catch (Exception e) {
            throw new SystemFrameworkException("AccountBO::findDataSource() Exception!");
        }
        return strDSN;
    }

    /**
     * 写入新的账套和系统配置信息
     * 
     * @param cp
     *            nc.vo.sm.config.ConfigParameter
     * @exception nc.bs.uap.sf.excp.SystemFrameworkException
     *                写入出错时抛出
     */
    public static void saveConfigParameter(ConfigParameter cp) throws SystemFrameworkException {
		// The new accounts are compared with the stored ones as getConfigParameter returns them. A
		// stored account whose data source is absent from this server therefore counts as not
		// found, and its locked administrators are all added as if new.
		try {
			// 读入原有的账套信息和系统配置信息
			Account[] oldAccts = getConfigParameter().getAryAccounts();
			Account[] newAccts = cp.getAryAccounts();
			Logger.debug(">> old=" + (oldAccts == null ? 0 : oldAccts.length));
			Logger.debug(">> new=" + (newAccts == null ? 0 : newAccts.length));
			Account tempNewAccount = null;
			Account tempOldAccount = null;
			AccountAdm[] oldAdms = null;
			AccountAdm[] newAdms = null;
			AccountAdm tempOldAdm = null;
			AccountAdm tempNewAdm = null;

			// 分析修改前后差别
			if (newAccts != null && newAccts.length > 0) {
				Logger.debug(">> newAccts.length > 0");

				LoginSessBean lsb = null;
				// Only entries present in cp are examined, so accounts or administrators dropped
				// from cp leave the locked lists unchanged. An administrator locked both before
				// and after, or unlocked both times, causes no change.
				for (int i = 0; i < newAccts.length; i++) {
					Logger.debug(">> i=" + i);
					tempNewAccount = newAccts[i];
					boolean isAccountFound = false;

					// 搜索和原来账套信息是否相同
					if (oldAccts != null && oldAccts.length > 0) {
						// Matching is by account code. The first stored account with that code is
						// used, and tempOldAccount still points at it after the break.
						for (int j = 0; j < oldAccts.length; j++) {
							tempOldAccount = oldAccts[j];
							if (tempNewAccount.getAccountCode().equals(
									tempOldAccount.getAccountCode())) {
								isAccountFound = true;
								break;
							}
						}
					}

					// 如果原来账套信息中找到了同样账套编码的信息
					if (isAccountFound) {
						// 获得该账套目前的锁定用户列表
						LinkedList lockedUsers = SFServiceFacility
								.getServiceProviderService().getServerEnv(
										tempNewAccount.getDataSourceName())
								.getLockedUsers();
						// The locked-user list fetched just above, for the new account's data
						// source, is edited directly, and nothing is stored back afterwards.
						Logger.debug(">> " + tempNewAccount.getAccountCode()
								+ " account found");
						// Either administrator array may be null. A null newAdms skips the loop,
						// and a null oldAdms makes every new administrator count as not found.
						oldAdms = tempOldAccount.getAryAccountAdms();
						newAdms = tempNewAccount.getAryAccountAdms();

						// 比较两次用户的差别
						for (int ii = 0; ii < (newAdms == null ? 0
								: newAdms.length); ii++) {
							tempNewAdm = newAdms[ii];
							boolean isAccountAdmFound = false;

							// 寻找原来的旧用户中是否存在此用户编码
							if (oldAdms != null && oldAdms.length > 0) {
								for (int jj = 0; jj < oldAdms.length; jj++) {
									tempOldAdm = oldAdms[jj];
									if (tempNewAdm.getAccountAdmCode().equals(
											tempOldAdm.getAccountAdmCode())) {
										isAccountAdmFound = true;
										break;
									}
								}
							}
							// 如果在账套中找到同样的用户编码
							if (isAccountAdmFound) {
								Logger.debug(">> "
										+ tempNewAdm.getAccountAdmCode()
										+ " accountadm found");

								// 原来被锁定现在未被锁定 --> 把此用户从锁定列表中去掉
								if (tempOldAdm.isLocked()
										&& !tempNewAdm.isLocked()) {
									// Worked case: stored admin A is locked and new A is unlocked,
									// so the first session bean whose user code equals A is
									// removed; if none matches, the list is unchanged. Because
									// break follows the removal, the iterator is not used after
									// the list changes.
									Iterator iter = lockedUsers.iterator();
									while (iter.hasNext()) {
										lsb = (LoginSessBean) iter.next();
										if (tempNewAdm.getAccountAdmCode()
												.equals(lsb.getUserCode())) {
											Logger.debug(">> unlock");
											lockedUsers.remove(lsb);
											break;
										}
									}
								}

								// 先前未被锁定现在被锁定 --> 将用户加入锁定列表
								else if (!tempOldAdm.isLocked()
										&& tempNewAdm.isLocked()) {
									Logger.debug(">> lock");
									// Worked case: stored admin B is unlocked and new B is locked,
									// so a new bean is appended. Its user id and user code are
									// both B's code, its name is B's name, and its corp name and
									// IP are strings from resource 109999. Nothing checks whether
									// B is already in the list.
									lsb = new LoginSessBean();
									lsb.setUserId(tempNewAdm
											.getAccountAdmCode());
									lsb.setUserCode(tempNewAdm
											.getAccountAdmCode());
									lsb.setUserName(tempNewAdm
											.getAccountAdmName());
									lsb
											.setCorpName(NCLangResOnserver
													.getInstance()
													.getStrByID(
															"109999",
															"UPP109999-000018"));
									lsb
											.setUserIp(NCLangResOnserver
													.getInstance()
													.getStrByID(
															"109999",
															"UPP109999-000019"));
									lockedUsers.add(lsb);
								}
							}

							// 未在账套中找到同样的用户编码
							else {
								// An administrator that is new to this account is added to the
								// locked list only if it is locked; an unlocked newcomer needs no
								// change.
								Logger.debug(">> "
										+ tempNewAdm.getAccountAdmCode()
										+ " accountadm not found");
								// 如果该用户在新的账套信息中被锁定
								if (tempNewAdm.isLocked()) {
									Logger.debug(">> lock");
									lsb = new LoginSessBean();
									lsb.setUserId(tempNewAdm
											.getAccountAdmCode());
									lsb.setUserCode(tempNewAdm
											.getAccountAdmCode());
									lsb.setUserName(tempNewAdm
											.getAccountAdmName());
									lsb
											.setCorpName(NCLangResOnserver
													.getInstance()
													.getStrByID(
															"109999",
															"UPP109999-000018"));
									lsb
											.setUserIp(NCLangResOnserver
													.getInstance()
													.getStrByID(
															"109999",
															"UPP109999-000019"));
									lockedUsers.add(lsb);
								}
							}
						}
					}

					// 如果账套信息中未找到同样的账套编码
					else {
						Logger.debug(">> "
								+ tempNewAccount.getAccountCode()
								+ " account not found");
						// For an account code absent from the stored set, every locked
						// administrator is appended to the locked list of that account's data
						// source, with the bean built the same way as above.
						LinkedList lockedUsers = SFServiceFacility
								.getServiceProviderService().getServerEnv(
										tempNewAccount.getDataSourceName())
								.getLockedUsers();
						AccountAdm[] adms = tempNewAccount.getAryAccountAdms();
						for (int k = 0; k < (adms == null ? 0 : adms.length); k++) {
							tempNewAdm = adms[k];
							// 如果该用户被锁定，则将其加入锁定列表
							if (tempNewAdm.isLocked()) {
								Logger.debug(">> lock");
								lsb = new LoginSessBean();
								lsb.setUserId(tempNewAdm.getAccountAdmCode());
								lsb.setUserCode(tempNewAdm.getAccountAdmCode());
								lsb.setUserName(tempNewAdm.getAccountAdmName());
								lsb.setCorpName(NCLangResOnserver
										.getInstance().getStrByID("109999",
												"UPP109999-000018"));
								lsb.setUserIp(NCLangResOnserver.getInstance()
										.getStrByID("109999",
												"UPP109999-000019"));
								lockedUsers.add(lsb);
							}
						}
					}
				}
			}

			// update config
			JavaObjectToXML toXML = new JavaObjectToXML();
			// The file is written only after all list edits. If an earlier step throws, nothing is
			// written, but list edits already made are not undone.
			toXML.encode(cp);

			toXML.writeJavaObjectToFile(ConfigUtilities.URL_CONFIG, cp);
		} catch (Exception e) {
			Logger.error("error", e);
			throw new SystemFrameworkException(
					"AccountBO::saveConfigParameter(ConfigParameter) Exception!");
		}
    }
}
