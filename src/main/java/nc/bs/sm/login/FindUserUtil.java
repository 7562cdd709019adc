/*
 * Turns an account code and a user code into a UserVO. findUser picks the account from
 * AccountXMLUtil's filtered configuration. An account with an empty data-source name sends the
 * lookup to the configured system administrators. Any other account is searched first among its
 * own administrators, then through the user query service for its data source. Configured
 * administrators are copied into new UserVO objects, with the password passed through the shared
 * Encode instance.
 */
package nc.bs.sm.login;

import nc.bs.logging.Logger;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.sm.UserVO;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.AccountAdm;
import nc.vo.sm.config.ConfigParameter;
import nc.vo.sm.config.SysAdm;

/**
 * 根据用户输入的账套编码、用户编码查询用户信息
 * 
 * 根据账套编码找到对应的datasource，如果是系统管理员登录，将在账套配置信息中进行搜索
 * 
 */
public class FindUserUtil {
	private static Encode coder = new Encode();

	/**
	 * 根据账套编码、用户编码查询用户信息
	 * 
	 * @param accountCode
	 *            账套编码
	 * @param userCode
	 *            用户编码
	 * @return nc.vo.sm.UserVO
	 * @throws SystemFrameworkException
	 *             找不到账套或查询出错时抛出
	 */
	public static UserVO findUser(String accountCode, String userCode)
			throws SystemFrameworkException {
		// 获取所有的账套信息
		ConfigParameter config = AccountXMLUtil.getConfigParameter();
		// 定义用户查询的基准账套
		Account[] accounts = config.getAryAccounts();
		int accountCount = (accounts == null) ? 0 : accounts.length;
		Account account = null;

		// 根据用户录入的账套编码找到对应的账套
		for (int i = 0; i < accountCount; i++) {
			if (accounts[i].getAccountCode().equals(accountCode)) {
				account = accounts[i];
				break;
			}
		}

		// Only accounts kept by getConfigParameter can match, so an account whose data source is
		// absent on this server fails here just like an unknown code.
		if (account == null) {
			throw new SystemFrameworkException("账套编码有误,找不到账套:" + accountCode);
		}

		// 找到对应的数据源
		String dsName = account.getDataSourceName();

		UserVO user = null;
		// 如果配置的数据源名为""，则将以系统管理员用户的方式查找用户
		if (dsName.equals("")) {
			// A missing system administrator is not an error: the null from findSysAdmUser is
			// returned as is.
			user = findSysAdmUser(userCode, config);

		}
		// 如果配置数据源名不为""，即账套管理员方式登录
		else {
			user = findAccountAdmUser(userCode, account);

			// 如果账套管理员中找不到，则到数据库中查找
			if (user == null) {
				// A configured account administrator takes precedence over a database user with
				// the same code. The database is queried only when no configured administrator
				// matches.
				try {
					user = SFServiceFacility.getUserQueryService()
							.findUserByCode(userCode, dsName);
				} catch (BusinessException e) {
					Logger.error("Error", e);
					throw new SystemFrameworkException(e.getMessage());
				}
			}
		}
		return user;

	}

	/**
	 * 根据用户编码查询系统管理员
	 * 
	 * @param userCode
	 *            java.lang.String
	 * @param config
	 *            nc.vo.sm.config.ConfigParameter
	 * @return nc.vo.sm.UserVO
	 */
	private static UserVO findSysAdmUser(String userCode, ConfigParameter config) {
		// 获取所有系统管理员
		SysAdm[] sysAdms = config.getArySysAdms();
		int count = (sysAdms == null) ? 0 : sysAdms.length;
		UserVO user = null;

		for (int i = 0; i < count; i++) {
			if (sysAdms[i].getSysAdmCode().equals(userCode)) {
				// The user code also serves as primary key. Unlike for account administrators, no
				// able or disable date is set.
				user = new UserVO();
				user.setPrimaryKey(sysAdms[i].getSysAdmCode());
				user.setUserCode(sysAdms[i].getSysAdmCode());
				user.setUserName(sysAdms[i].getSysAdmName());
				user.setUserPassword(coder.encode(sysAdms[i].getPassword()));
				user.setLocked(new UFBoolean(sysAdms[i].isLocked()));
				break;
			}
		}

		return user;
	}

	/**
	 * 根据用户编码查询账套管理员
	 * 
	 * @param userCode
	 *            java.lang.String
	 * @param account
	 *            nc.vo.sm.config.Account
	 * @return nc.vo.sm.UserVO
	 */
	private static UserVO findAccountAdmUser(String userCode, Account account) {
		// 获得此账套的所有管理员
		AccountAdm[] adms = account.getAryAccountAdms();
		int count = (adms == null) ? 0 : adms.length;
		UserVO user = null;

		for (int i = 0; i < count; i++) {
			if (adms[i].getAccountAdmCode().equals(userCode)) {
				// The first administrator with the code wins. Its effect and expire dates become
				// the user's able and disable dates.
				user = new UserVO();
				user.setPrimaryKey(adms[i].getAccountAdmCode());
				user.setUserCode(adms[i].getAccountAdmCode());
				user.setUserName(adms[i].getAccountAdmName());
				user.setUserPassword(coder.encode(adms[i].getPassword()));
				user.setLocked(new UFBoolean(adms[i].isLocked()));
				user.setAbleDate(adms[i].getEffectDate());
				user.setDisableDate(adms[i].getExpireDate());
				break;
			}
		}
		return user;
	}
}
