/*
 * Reports product licence usage across every data source on the server. getAllUserAuthVOs walks
 * each data source's server environment, merges the product-to-user-id sets into one UserAuthVO
 * per product code, and tags each user with its data source. Licence counts come from ICilService
 * and are cached in the shared instance. The cache is dropped after a day or when the clock moves
 * backwards, and product code "10" is always set to Integer.MAX_VALUE. A code missing from the
 * licence list falls back to the "*" entry, then to 0.
 */
package nc.bs.sm.userauth;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.itf.uap.cil.ICilService;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.pub.services.ServerEnvironmentContainer;
import nc.vo.sm.UserVO;
import nc.vo.sm.userauth.UserAndDSNameVO;
import nc.vo.sm.userauth.UserAuthVO;

public class UserAuthTool {
	private static UserAuthTool instance = null;

	/**
	 * Maps product code to licensed count; null means it must be reloaded before the next lookup.
	 */
	private HashMap<String, Integer> m_productLicenses = null;
	/**
	 * Start of the current cache period; the first load happens on first use anyway, because the
	 * map starts out null.
	 */
	private long m_currentTime = 0;
	private UserAuthTool() {
		m_currentTime = System.currentTimeMillis();
	}

	/**
	 * Copies the keys of the container's environment map, which are the data-source names, into an
	 * array.
	 */
	private String[] getAllDataSourceNames() {
		Map serverEnvs = ServerEnvironmentContainer.getInstance()
				.getEnvironments();

		Iterator it = serverEnvs.keySet().iterator();

		Vector v = new Vector();

		while (it.hasNext()) {
			String dsName = (String) it.next();

			v.add(dsName);
		}

		String[] retr = new String[v.size()];
		if (v.size() > 0)
			v.copyInto(retr);

		return retr;
	}

	/**
	 * Returns null when the container call fails; the error is only logged.
	 */
	private ServerEnvironment[] getAllServerEnvs() {

		ServerEnvironment[] ses = null;

		try {
			ses = ServerEnvironmentContainer.getInstance().getAllServerEnvs();
		} catch (Exception e) {
			Logger.error("Error", e);
		}

		return ses;

	}

	public UserAuthVO[] getAllUserAuthVOs() throws RemoteException {
		// 结构采用：Map<产品编号, UserAuthVO>
		HashMap hm = new HashMap();

		String[] dsNames = getAllDataSourceNames();

		int n = dsNames.length;

		for (int i = 0; i < n; i++) {
			ServerEnvironment env = ServerEnvironmentContainer
					.getInstance().getServerEnvironment(dsNames[i]);

			Map productUsers = env.getProductUsers();

			Iterator it = productUsers.keySet().iterator();

			while (it.hasNext()) {
				String productCode = (String) it.next();

				// 通过产品编号得到VO
				UserAuthVO vo = (UserAuthVO) hm.get(productCode);
				// A product's VO is created by the first data source that uses it, and later data
				// sources add to the same list. A user id active in two data sources therefore
				// appears twice, once per data source.
				if (vo == null) { // 产生一个新的VO
					vo = new UserAuthVO();
					vo.setModulCode(productCode);
					// The licence count is looked up once per product, when its VO is created.
					vo.setAuthNum(getProductLicense(productCode));
				}

				// 得到使用该产品的用户的ID集合
				HashSet users = (HashSet) productUsers.get(productCode);
				// Each value in productUsers must be a HashSet of String user ids.
				String[] userIds = (String[]) users.toArray(new String[0]);

				// 根据用户的ID生成UserAndDSNameVO集合
				int userIdCount = userIds.length;
				for (int j = 0; j < userIdCount; j++) {
					UserVO userVO = new UserVO();
					// Only the primary key is set here; code and name stay unset.
					userVO.setPrimaryKey(userIds[j]);

					UserAndDSNameVO udsVO = new UserAndDSNameVO();
					udsVO.setDSName(dsNames[i]);
					udsVO.setUser(userVO);

					vo.getUsers().add(udsVO);
				}

				// For an existing VO this stores the same object again, so nothing is lost.
				hm.put(productCode, vo);
			}
		}

		// 处理数据结果
		UserAuthVO[] vos = new UserAuthVO[hm.size()];

		if (hm.size() > 0) {
			Collection col = hm.values();
			col.toArray(vos);
		}

		return vos;
	}

	// 根据给定的Product代码得到所使用的用户数
	private int getCurrUserCount(String productCode)
			throws RemoteException {
		ServerEnvironment[] ses = getAllServerEnvs();
		int userCount = 0;

		for (int i = 0; i < ses.length; i++) {
			HashSet users = (HashSet) ses[i].getProductUsers().get(productCode);
			if (users != null)
				userCount += users.size();
		}

		return userCount;
	}

	// 获得一个实例
	public static UserAuthTool getInstance() {
		if (instance == null)
			instance = new UserAuthTool();

		return instance;
	}

	// 获得授权书中的产品授权数量
	private int getProductLicense(String product) {

		// With licences {"*":50}, product "A" gets 50; with neither entry it gets 0.
		Integer license = (Integer) getProductLicenses().get(product);
		if (license != null) // 如果找到该代码的产品就返回其授权数
			return license.intValue();

		// 否则使用通配符"*"的授权数
		license = (Integer) getProductLicenses().get("*");

		return (license != null) ? license.intValue() : 0;
	}
	
	private HashMap getProductLicenses(){
		long time = System.currentTimeMillis();
		// 86400*1000 is one day in milliseconds (86,400,000, within int range). A clock earlier
		// than the last reset also forces a reload.
		if((time - m_currentTime>86400*1000) || time < m_currentTime){
			m_productLicenses = null;
			m_currentTime = time;
		}
		
		if(m_productLicenses == null){ //第一次使用或者过了一天
			m_productLicenses = new HashMap<String, Integer>();
			ICilService service = (ICilService) NCLocator.getInstance()
					.lookup(ICilService.class);
			try {
				m_productLicenses.putAll(service.getAllProducts());
				// Set after putAll, so code "10" is unlimited even if the service lists a
				// different count for it.
				m_productLicenses.put("10", new Integer(Integer.MAX_VALUE));
			} catch (Exception e) {
				// If the service call throws, the empty map stays cached until the next daily
				// reset, so every lookup returns 0 until then.
				Logger.error("error", e);
			}
		}
		return m_productLicenses;
	}
	// 返回当前正在使用的产品代码
	private String[] getUseingProduct() {

		// Collects each product code in use across all environments once; a null environment array
		// gives an empty result.
		HashSet hashSet = new HashSet();
		ServerEnvironment[] ses = getAllServerEnvs();

		int n = (ses == null) ? 0 : ses.length;

		for (int i = 0; i < n; i++) {
			Map hm = ses[i].getProductUsers();
			Iterator it = hm.keySet().iterator();

			while (it.hasNext())
				hashSet.add(it.next());
		}

		return (String[]) hashSet.toArray(new String[0]);

	}
}
