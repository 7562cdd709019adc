/*
 * Lists the accounts and companies a user may log into once credentials are checked. Each company
 * list starts with one synthetic "0001" entry when the user is an account or group user of the
 * data source. It then adds the unsealed companies that have an account and are linked to the user
 * through sm_user_role, ordered by unit code. Both company methods set the invocation's data
 * source to dsName and leave it set.
 */
package nc.impl.uap.sf;

import java.util.Vector;

import nc.bs.bd.CorpDMO;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.sm.loginui.Config;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.ILogin3Service;
import nc.vo.bd.CorpVO;
import nc.vo.framework.rsa.Encode;
import nc.vo.sm.config.Account;

public class Login3Impl implements ILogin3Service {
	/*
	 * 获取已经过认证后可登录的Account
	 * 
	 */
	public Account[] getValidateAccountVOs(String userCode, String psw)
			throws SystemFrameworkException {
		Account[] accounts = null;
		try {
			// Any failure, checked or runtime, is logged and rethrown as SystemFrameworkException
			// with the cause's message appended.
			accounts = new Config().getValidateAccountVOs(userCode, psw);
		} catch (Exception e) {
			Logger.error("Error", e);
			throw new SystemFrameworkException(
					"nc.bs.sm.login3.Login3BO.getValidateAccountVOs(String, String) exception :"
							+ e.getMessage());
		}
		return accounts;
	}

	/*
	 * *获取已经过认证后可登录的Corp
	 * 
	 */
	public CorpVO[] getValidateCorp(String dsName, String userCode,
			String userPWD) throws SystemFrameworkException {
		Vector v = new Vector();
		CorpVO[] retrs = null;
		Config config = new Config();
		try {
			// Account users are checked before group users, so at most one synthetic entry is
			// added. Its name comes from a localized resource.
			if (config.isAccountUser(dsName, userCode, userPWD)) {
				CorpVO account = new CorpVO();
				account.setPk_corp("0001");
				account.setUnitcode("0001");
				account.setUnitname(NCLangResOnserver.getInstance().getStrByID(
						"smcomm", "UPP1005-000011"));
				v.add(account);
			} else if (config.isGroupUser(dsName, userCode, userPWD)) {
				CorpVO account = new CorpVO();
				account.setPk_corp("0001");
				account.setUnitcode("0001");
				account.setUnitname(NCLangResOnserver.getInstance().getStrByID(
						"smcomm", "UPP1005-000005"));
				v.add(account);
			}
			String whereSql = " (isseal is null or isseal<>'Y') and ishasaccount='Y' ";
			// The password is encoded with Encode before it is placed in the SQL, so the stored
			// password column is compared with the encoded form. Both values go through escapeSql
			// because they are concatenated into quoted literals.
			whereSql += " and pk_corp in ("
					+ " select b.pk_corp from sm_user a  , sm_user_role b "
					+ " where a.cuserid = b.cuserid and a.user_code = '"
					+ escapeSql(userCode) + "'"
					+ " and a.user_password = '" + escapeSql(new Encode().encode(userPWD))
					+ "'";
			whereSql += ") order by unitcode";
			// This is set before the CorpDMO query so that the query targets dsName.
			InvocationInfoProxy.getInstance().setUserDataSource(dsName);
			CorpVO[] corps = new CorpDMO().queryByWhereSQL(whereSql);
			int n = corps == null ? 0 : corps.length;
			for (int i = 0; i < n; i++) {
				v.add(corps[i]);
			}
		} catch (Exception e) {
			Logger.error("Error", e);
			throw new SystemFrameworkException(e.getMessage());
		}
		// An empty Vector still gives a zero-length array.
		retrs = new CorpVO[v.size()];
		if (v.size() > 0)
			v.copyInto(retrs);
		return retrs;
	}

	public CorpVO[] getValidateCorpByUserId(String dsName, String userID)
			throws SystemFrameworkException {
		Vector v = new Vector();
		CorpVO[] retrs = null;
		Config config = new Config();
		try {
			// 账套管理员
			if (config.isAccountUserByUserid(dsName, userID)) {
				CorpVO account = new CorpVO();
				account.setPk_corp("0001");
				account.setUnitcode("0001");
				account.setUnitname(NCLangResOnserver.getInstance().getStrByID(
						"smcomm", "UPP1005-000011"));
				v.add(account);
			} else if (config.isGroupUserByUserId(dsName, userID)) {
				CorpVO account = new CorpVO();
				account.setPk_corp("0001");
				account.setUnitcode("0001");
				account.setUnitname(NCLangResOnserver.getInstance().getStrByID(
						"smcomm", "UPP1005-000005"));
				v.add(account);
			}

			String whereSql = " (isseal is null or isseal<>'Y') and ishasaccount='Y' ";
			whereSql += " and pk_corp in ("
					+ " select b.pk_corp from sm_user a  , sm_user_role b "
					+ " where a.cuserid = b.cuserid and a.cUserId = '" + escapeSql(userID)
					+ "' " + ") order by unitcode";
			InvocationInfoProxy.getInstance().setUserDataSource(dsName);
			CorpVO[] corps = new CorpDMO().queryByWhereSQL(whereSql);
			int n = corps == null ? 0 : corps.length;
			for (int i = 0; i < n; i++) {
				v.add(corps[i]);
			}
		} catch (Exception e) {
			Logger.error("Error", e);
			throw new SystemFrameworkException(e.getMessage());
		}
		retrs = new CorpVO[v.size()];
		if (v.size() > 0)
			v.copyInto(retrs);
		return retrs;
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside the quoted SQL literal. For example,
		// a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

}
