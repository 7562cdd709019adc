/*
 * Answers user-authorization queries: the full authorization list from UserAuthTool, and details
 * for a list of user/data-source pairs. getUserDetail groups the input users by data source name,
 * then builds one UserAndDSNameVO per resolved user, with the client IP taken from that source's
 * login sessions. The empty data source name gets its own path: its users are matched against the
 * system administrators in the account configuration, and sessions come from the server
 * environment. All other names go through a UserAuthDMO for that source. A failure while loading
 * the configuration is only logged, while failures in the main loop are rethrown.
 */
package nc.impl.uap.sf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import nc.bs.logging.Logger;
import nc.bs.sm.userauth.UserAuthDMO;
import nc.bs.sm.userauth.UserAuthTool;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.itf.uap.sf.IUserAuthQueryService;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.pub.services.ServerEnvironmentContainer;
import nc.vo.sm.UserVO;
import nc.vo.sm.config.ConfigParameter;
import nc.vo.sm.config.SysAdm;
import nc.vo.sm.login.LoginSessBean;
import nc.vo.sm.userauth.UserAndDSNameVO;
import nc.vo.sm.userauth.UserAuthVO;

/**
 * 用户授权查询服务。
 */

public class UserAuthQueryImpl implements IUserAuthQueryService {

	@Override
	public UserAuthVO[] getAllUserAuth() throws SystemFrameworkException {

		UserAuthVO[] vos = null;
		try {
			// Any failure is logged and rethrown with the cause's message appended.
			vos = UserAuthTool.getInstance().getAllUserAuthVOs();
		} catch (Exception e) {
			Logger.error("Error", e);
			throw new SystemFrameworkException(
					"nc.bs.sm.useauth.UserAuthBO.getAllUserAuth() Exception "
							+ e.getMessage());
		}
		return vos;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Vector getUserDetail(Vector users) throws SystemFrameworkException {
		ConfigParameter config = null;

		try {
			// On failure config stays null and processing continues.
			config = SFServiceFacility.getConfigService()
					.getAccountConfigPara();
		} catch (Exception e) {
			Logger.error("Error", e);
		}

		Vector retr = new Vector();

		try {

			// 因为用户可能登录到很多的帐套，所以对userVO按照dsname进行分组，并放人HashMap
			HashMap usersByDsName = new HashMap();
			int n = users.size();
			for (int i = 0; i < n; i++) {
				// 取dsname
				UserAndDSNameVO udsVO = (UserAndDSNameVO) users.get(i);
				String dsName = udsVO.getDSName();
				Vector v = (Vector) usersByDsName.get(dsName);
				if (v == null)
					v = new Vector();
				// 取userVO
				UserVO vo = udsVO.getUser();
				v.add(vo);
				usersByDsName.put(dsName, v);
			}
			Iterator it = usersByDsName.keySet().iterator();
			while (it.hasNext()) {
				String dsName = (String) it.next();
				Vector v = (Vector) usersByDsName.get(dsName);
				// 系统管理员不在所有的帐套中，所以要另作处理
				if (dsName.equals("")) {
					ServerEnvironment se = ServerEnvironmentContainer
							.getInstance().getServerEnvironment(dsName);
					Map loginUsers = se.getLoginUsers();
					SysAdm[] sysAdms = config.getArySysAdms();
					for (int j = 0; j < v.size(); j++) {
						UserVO user = (UserVO) v.get(j);
						for (int i = 0; i < sysAdms.length; i++) {
							// An admin is matched by comparing its code with the user's primary
							// key. On a match, the user's code and name are overwritten and one
							// result is added. The break stops at the first matching admin, and
							// users matching no admin are left out.
							if (sysAdms[i].getSysAdmCode().equals(
									user.getPrimaryKey())) {
								user.setUserCode(sysAdms[i].getSysAdmCode());
								user.setUserName(sysAdms[i].getSysAdmName());
								// 形成返回结果
								LoginSessBean bean = (LoginSessBean) loginUsers
										.get(user.getPrimaryKey());
								String ipAddr = "";
								if (bean != null)
									ipAddr = bean.getUserIp();
								UserAndDSNameVO voTemp = new UserAndDSNameVO();
								voTemp.setDSName(dsName);
								voTemp.setUser(user);
								voTemp.setClientIP(ipAddr);
								retr.add(voTemp);
								break;
							}
						}
					}
					continue;
				}

				UserAuthDMO dmo = new UserAuthDMO(dsName);
				Map loginUsers = dmo.getLoginUsers(dsName);
				// The result count comes from the DMO and need not equal the number of input users
				// for this source.
				UserVO[] vos = dmo.getUserDetail(v, dsName, config);

				// 拼装数据
				int count = vos.length;
				for (int i = 0; i < count; i++) {
					String userId = vos[i].getPrimaryKey();
					LoginSessBean bean = (LoginSessBean) loginUsers.get(userId);
					// A user with no login session gets an empty client IP.
					String ipAddr = bean == null ? "" : bean.getUserIp();
					UserAndDSNameVO voTemp = new UserAndDSNameVO();
					voTemp.setDSName(dsName);
					voTemp.setUser(vos[i]);
					voTemp.setClientIP(ipAddr);
					retr.add(voTemp);
				}
			}
		} catch (Exception e) {
			// The stack trace goes to standard output, and only the message travels in the
			// rethrown exception.
			e.printStackTrace(System.out);
			throw new SystemFrameworkException(
					"nc.bs.sm.userauth.UserAuthBO.getUserDetail(HashMap) Exception : "
							+ e.getMessage());
		}
		return retr;
	}

}
