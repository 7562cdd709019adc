/*
 * Fills in the code and name of users known only by id. For each user it first searches the
 * configuration's account administrators for the given data source. Only when none matches does it
 * query sm_user by id, using a connection from the DataManageObject base class. Users are
 * completed in place and returned in input order; a missing row or a null column falls back to the
 * id. A separate method exposes a data source's logged-in user map from its server environment.
 */
package nc.bs.sm.userauth;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.logging.Logger;
import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.pub.services.ServerEnvironmentContainer;
import nc.vo.sm.UserVO;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.AccountAdm;
import nc.vo.sm.config.ConfigParameter;

public class UserAuthDMO extends DataManageObject
{

	public UserAuthDMO() throws NamingException,
			SystemException
			{
		super();
	}

	public UserAuthDMO(String dbName) throws NamingException,
			SystemException
			{
		super(dbName);
	}

	/* 返回值: true-找到, false-没找到 */
	private boolean findFromAccXml( String dsName, UserVO user, ConfigParameter config)
	{
		boolean isFind = false;

		Account[] accounts = config.getAryAccounts();

		int accPos = -1;
		for (int i = 0; i < accounts.length; i++)
		{
			// dsName must be non-null, since equals is called on it.
			if (dsName.equals(accounts[i].getDataSourceName()))
			{
				accPos = i;
				break;
			}
		}

		if (accPos == -1)
			return isFind;

		AccountAdm adms[] = accounts[accPos].getAryAccountAdms();
		for (int i = 0; i < adms.length; i++)
		{
			if (adms[i].getAccountAdmCode().equals(user.getPrimaryKey()))
			{
				user.setUserCode(adms[i].getAccountAdmCode());
				user.setUserName(adms[i].getAccountAdmName());
				isFind = true;
				break;
			}
		}

		return isFind;
	}

	// 获得某个数据源的登录用户
	public Map getLoginUsers(String dsName) throws RemoteException
	{
		// Returns the server environment's own map for dsName; no copy is made here.
		return getServerEnv(dsName).getLoginUsers();
	}

	private ServerEnvironment getServerEnv(String dsName) throws RemoteException
	{
		return ServerEnvironmentContainer.getInstance()
				.getServerEnvironment(dsName);
	}

	// 根据已有用ID信息得到用户的名称和编号
	public UserVO[] getUserDetail(Vector users, String dsName,
			ConfigParameter config) throws SQLException
	{
		String strSql = "SELECT sm_user.user_code, sm_user.user_name from sm_user where sm_user.cUserId = ?";

		// Every element of users must be a UserVO. Each one is changed in place and collected, so
		// the result holds the same objects in the same order.
		int count = users.size();
		Connection con = null;
		PreparedStatement stmt = null;

		Vector v = new Vector();
		try
		{
			// One connection serves all users; a new statement is prepared for each user that the
			// configuration did not match.
			con = getConnection();

			for (int i = 0; i < count; i++)
			{
				UserVO user = (UserVO) users.get(i);
				String userid = user.getPrimaryKey();

				boolean find = findFromAccXml(dsName, user, config);

				if (!find)
				{
					stmt = con.prepareStatement(strSql);
					stmt.setString(1, userid);
					ResultSet rs = stmt.executeQuery();

					if (rs.next())
					{
						String userCode = rs.getString(1);
						// A null column falls back to the user id; otherwise the value is trimmed,
						// e.g. " admin " becomes "admin".
						if (userCode != null)
						{
							user.setUserCode(userCode.trim());
						}
						else
						{
							user.setUserCode(userid);
						}

						String userName = rs.getString(2);
						if (userName != null)
						{
							user.setUserName(userName.trim());
						}
						else
						{
							user.setUserName(userid);
						}
					}
					else // 没有找到对应项
					{
						// With no row, both code and name become the id, so every returned user
						// has both fields set.
						user.setUserCode(userid);
						user.setUserName(userid);
						Logger.debug(
										"{{{{{{{{{{{{{{{{{{{{{{{{{{{{");
										Logger.debug(
														"查找‘" + dsName + ":"
																+ userid + "’没有找到相应用户");
										Logger.debug(
														"}}}}}}}}}}}}}}}}}}}}}}}}}}}}");
					}

					if (stmt != null)
						stmt.close();
				}

				v.addElement(user);
			}
		}
		finally
		{
			// Close errors are swallowed so that a failure closing the statement still lets the
			// connection close and does not hide an exception thrown in the loop.
			try
			{
				if (stmt != null)
					stmt.close();
			}
			catch (Exception e)
			{
			}
			try
			{
				if (con != null)
					con.close();
			}
			catch (Exception e)
			{
			}
		}

		UserVO[] vos = new UserVO[v.size()];
		if (v.size() > 0)
		{
			v.copyInto(vos);
		}

		return vos;
	}
}
