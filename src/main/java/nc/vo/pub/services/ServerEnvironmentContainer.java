package nc.vo.pub.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.bs.bd.CorpDMO;
import nc.vo.bd.CorpVO;
import nc.vo.pub.BusinessException;
import nc.vo.sm.login.LoginSessBean;

/**
 * The server environments of this server, one per data source, made when first asked for. The
 * container is known by its system flag (SYSFLAG); a null flag also means this server.
 */
public class ServerEnvironmentContainer {
	public static final String SYSFLAG = "local";

	private static final ServerEnvironmentContainer instance = new ServerEnvironmentContainer();

	private final Map<String, ServerEnvironment> environments = new HashMap<String, ServerEnvironment>();

	public static ServerEnvironmentContainer getInstance() {
		return instance;
	}

	public synchronized ServerEnvironment getServerEnvironment(String dsName) {
		ServerEnvironment se = environments.get(dsName);
		if (se == null) {
			se = new ServerEnvironment();
			environments.put(dsName, se);
		}
		return se;
	}

	/** The environments by data source (a copy). */
	public synchronized Map<String, ServerEnvironment> getEnvironments() {
		return new HashMap<String, ServerEnvironment>(environments);
	}

	public synchronized ServerEnvironment[] getAllServerEnvs() {
		return environments.values().toArray(new ServerEnvironment[environments.size()]);
	}

	public synchronized String[] getAllDsNames() {
		return environments.keySet().toArray(new String[environments.size()]);
	}

	/**
	 * The part of a data source's environment that belongs to a corp (and, with includeSub, to the
	 * corps under it): its online and locked users, with their open and used modules and their
	 * products. Failed logins are not kept by corp and are left out.
	 */
	public ServerEnvironment getServerEnvironment(String dsName, String sysflag, String pk_corp, boolean includeSub) throws BusinessException {
		ServerEnvironment se = container(sysflag).getServerEnvironment(dsName);
		Set<String> corps = new HashSet<String>();
		corps.add(pk_corp);
		if (includeSub)
			addSubCorps(dsName, pk_corp, corps);
		ServerEnvironment part = new ServerEnvironment();
		for (Object o : new ArrayList(se.getLoginUsers().entrySet())) {
			Map.Entry e = (Map.Entry) o;
			if (!corps.contains(((LoginSessBean) e.getValue()).getPk_corp()))
				continue;
			part.getLoginUsers().put(e.getKey(), e.getValue());
			copy(se.getOpenModules(), part.getOpenModules(), e.getKey());
			copy(se.getUsedModules(), part.getUsedModules(), e.getKey());
		}
		for (Object o : new ArrayList(se.getProductUsers().entrySet())) {
			Map.Entry e = (Map.Entry) o;
			HashSet users = new HashSet((Set) e.getValue());
			users.retainAll(part.getLoginUsers().keySet());
			if (!users.isEmpty())
				part.getProductUsers().put(e.getKey(), users);
		}
		for (Iterator it = new ArrayList(se.getLockedUsers()).iterator(); it.hasNext();) {
			LoginSessBean lsb = (LoginSessBean) it.next();
			if (corps.contains(lsb.getPk_corp()))
				part.getLockedUsers().add(lsb);
		}
		return part;
	}

	private static void copy(Map from, Map to, Object key) {
		Object value = from.get(key);
		if (value != null)
			to.put(key, value);
	}

	private static void addSubCorps(String dsName, String pk_corp, Set<String> corps) throws BusinessException {
		try {
			for (CorpVO corp : new CorpDMO(dsName).querySubCorps(pk_corp))
				corps.add(corp.getPk_corp());
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	private static ServerEnvironmentContainer container(String sysFlag) throws BusinessException {
		if (sysFlag == null || sysFlag.equals(SYSFLAG))
			return instance;
		throw new BusinessException("unknown system flag " + sysFlag);
	}

	/** The environments of every container. */
	public static List<ServerEnvironment> getAllSEInAllContainer() throws BusinessException {
		return new ArrayList<ServerEnvironment>(Arrays.asList(instance.getAllServerEnvs()));
	}

	public static String[] getAllDsNamesBySysFlag(String sysFlag) throws BusinessException {
		return container(sysFlag).getAllDsNames();
	}

	public static String[] getCurrentSysFlags() throws BusinessException {
		return new String[] { SYSFLAG };
	}

	public static ServerEnvironment getServerEnviromentBySysFlagAndDsName(String sysFlag, String dsName) throws BusinessException {
		return container(sysFlag).getServerEnvironment(dsName);
	}
}
