package nc.bs.sm.loginui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.sm.login.AccountXMLUtil;
import nc.bs.sm.login.FindUserUtil;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.AccountAdm;
import nc.vo.sm.config.ConfigParameter;

/**
 * What a user code may log into: the accounts of the account file (read when made) in which it is a
 * system administrator, an account administrator or a user of the account's data source, and
 * whether it is the account administrator or a group user (a user of corp "0001") of a data source.
 * Passwords are compared in their stored (encoded) form.
 */
public class Config {
	private static final String GROUP_CORP = "0001";

	private final ConfigParameter cp;

	public Config() throws SystemFrameworkException {
		cp = AccountXMLUtil.getConfigParameter();
	}

	/** The accounts where the user is found and the password is its own. */
	public Account[] getValidateAccountVOs(String userCode, String psw) throws BusinessException {
		String encoded = new Encode().encode(plain(psw));
		List<Account> valid = new ArrayList<Account>();
		for (Account account : accounts()) {
			UserVO user = FindUserUtil.findUser(account.getAccountCode(), userCode);
			if (user != null && encoded.equals(user.getUserPassword()))
				valid.add(account);
		}
		return valid.toArray(new Account[valid.size()]);
	}

	/** Each account with the user it has for this code (no password is checked). */
	public HashMap<Account, UserVO> getValidateAccountAndUser(String userCode) throws BusinessException {
		HashMap<Account, UserVO> found = new HashMap<Account, UserVO>();
		for (Account account : accounts()) {
			UserVO user = FindUserUtil.findUser(account.getAccountCode(), userCode);
			if (user != null)
				found.put(account, user);
		}
		return found;
	}

	public boolean isAccountUser(String ds, String userCode, String pwd) {
		AccountAdm adm = findAccountAdm(ds, userCode);
		return adm != null && plain(adm.getPassword()).equals(plain(pwd));
	}

	public boolean isAccountUserByUserid(String ds, String userId) {
		return findAccountAdm(ds, userId) != null;
	}

	public boolean isGroupUser(String ds, String userCode, String pwd) throws BusinessException {
		UserVO user = SFServiceFacility.getUserQueryService().findUserByCode(userCode, ds);
		return user != null && GROUP_CORP.equals(user.getCorpId()) && new Encode().encode(plain(pwd)).equals(user.getUserPassword());
	}

	/** The user is looked up by id in the invocation's data source, which is ds for the call. */
	public boolean isGroupUserByUserId(String ds, String userId) throws BusinessException {
		InvocationInfoProxy info = InvocationInfoProxy.getInstance();
		String userDs = info.getUserDataSource();
		info.setUserDataSource(ds);
		try {
			UserVO user = SFServiceFacility.getUserQueryService().getUser(userId);
			return user != null && GROUP_CORP.equals(user.getCorpId());
		} finally {
			info.setUserDataSource(userDs);
		}
	}

	private static String plain(String pwd) {
		return pwd == null ? "" : pwd;
	}

	private List<Account> accounts() {
		List<Account> list = new ArrayList<Account>();
		Account[] all = cp.getAryAccounts();
		for (int i = 0; all != null && i < all.length; i++)
			list.add(all[i]);
		return list;
	}

	/** The administrator with this code of the account on the data source. */
	private AccountAdm findAccountAdm(String ds, String code) {
		for (Account account : accounts()) {
			if (!account.getDataSourceName().equals(ds))
				continue;
			AccountAdm[] adms = account.getAryAccountAdms();
			for (int i = 0; adms != null && i < adms.length; i++)
				if (adms[i].getAccountAdmCode().equals(code))
					return adms[i];
		}
		return null;
	}
}
