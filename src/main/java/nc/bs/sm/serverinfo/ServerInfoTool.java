/*
 * Reports who is logged in to each data source on this server and which modules a user has open.
 * One shared instance keeps the login bean fetched at construction. The private lookup reduces
 * that bean's per-data-source session table to sessions still marked as logged in. The public
 * methods either narrow that result by group name or bucket it into a table of vectors keyed by
 * group name. Open modules are read from the server environment registered for the data source.
 */
package nc.bs.sm.serverinfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import nc.bs.framework.ds.DataSourceMetaMgr;
import nc.bs.logging.Logger;
import nc.bs.sm.login.LoginAppBean;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.pub.services.ServerEnvironmentContainer;
import nc.vo.sm.login.LoginSessBean;
import nc.vo.sm.user.UserPowerVO;

public class ServerInfoTool
{
	private static ServerInfoTool instance = null;

	/**
	 * Fetched once, in the constructor; every session lookup reads through it.
	 */
	private LoginAppBean lab = null;

	private ServerInfoTool()
	{
		if (lab == null)
			lab = LoginAppBean.getInstance();
	}

	public String[] getDsNames()
	{
		return DataSourceMetaMgr.getInstance().getDataSourceNames();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ServerInfoTool getInstance()
	{
		if (instance == null)
			instance = new ServerInfoTool();
		return instance;
	}

	// 取得指定数据源的登录用户
	private LoginSessBean[] getLoginSessBeans(String dsName) {

		// Only the values of this table are used; its keys are ignored.
		Hashtable ht = lab.getLoginUser(dsName);

		Vector v = new Vector();
		Enumeration enums = ht.keys();
		while (enums.hasMoreElements())
		{
			Object key = enums.nextElement();
			LoginSessBean lsb = (LoginSessBean) ht.get(key);
			// Sessions that are in the table but not marked as logged in are dropped.
			if (lsb.isLogin())
				v.add(lsb);
		}

		// When no session qualifies, the result is an empty array, not null.
		LoginSessBean[] lsbs = new LoginSessBean[v.size()];
		if (v.size() > 0)
			v.copyInto(lsbs);

		return lsbs;
	}
	// 取得指定数据源的指定集团的登录用户
	public LoginSessBean[] getLoginSessBeans(String dsName, String corpName)
	{
		LoginSessBean[] lsbs = getLoginSessBeans(dsName);

		// A null group name means no filter, so every logged-in session is returned.
		if (corpName == null)
			return lsbs;

		Vector v = new Vector();
		for (int i = 0; i < lsbs.length; i++)
		{
			// Both sides are trimmed, so "Corp A " matches "Corp A".
			if (corpName.trim().equals(lsbs[i].getCorpName().trim()))
			{
				v.add(lsbs[i]);
			}
		}
		LoginSessBean[] corpSessions = new LoginSessBean[v.size()];
		if (v.size() > 0)
			v.copyInto(corpSessions);
		return corpSessions;
	}

	/**
	 * Each key is a group name and maps to a Vector of that group's logged-in sessions. Unlike the
	 * two-argument lookup, names are not trimmed here, so "Corp A" and "Corp A " form separate
	 * buckets.
	 */
	public Hashtable getLsbSortByCorp(String dsName)
	{
		LoginSessBean[] lsbs = getLoginSessBeans(dsName);
		Hashtable ht = new Hashtable();
		for (int i = 0; i < lsbs.length; i++)
		{
			String corp = lsbs[i].getCorpName();
			Vector v = (Vector) ht.get(corp);
			if (v == null)
			{
				v = new Vector();
				ht.put(corp, v);
			}
			
			v.add(lsbs[i]);
		}
		return ht;
	}
	public UserPowerVO[] getOpenModules( String dsName, String userId){
		Logger.debug("===>" + dsName + "/" + userId);
		ServerEnvironment se = ServerEnvironmentContainer.getInstance().getServerEnvironment(dsName);
		Map openModulesByUser = se.getOpenModules();
		// The environment's map is keyed by user id. A user with no entry gets an empty array
		// instead of null.
		LinkedList userOpenModules = (LinkedList)openModulesByUser.get(userId);
		if( userOpenModules == null )
			userOpenModules = new LinkedList();
		return  (UserPowerVO[])userOpenModules.toArray(new UserPowerVO[0]);
	}
}
