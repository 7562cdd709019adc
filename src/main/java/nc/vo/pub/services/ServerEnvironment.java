package nc.vo.pub.services;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * What the server keeps in memory for one data source: the online users (user id to
 * LoginSessBean), the locked users (LoginSessBeans), the failed logins (LoginFailureInfo), the
 * modules each user has open (user id to a LinkedList of UserPowerVO), the modules each user has
 * used (user id to two ArrayLists: the times and the function names) and the users of each product
 * (product code to a HashSet of user ids).
 */
public class ServerEnvironment implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Hashtable loginUsers = new Hashtable();

	private final LinkedList lockedUsers = new LinkedList();

	private final Vector loginFailInfo = new Vector();

	private final Hashtable openModules = new Hashtable();

	private final Hashtable usedModules = new Hashtable();

	private final Hashtable productUsers = new Hashtable();

	public Map getLoginUsers() {
		return loginUsers;
	}

	public LinkedList getLockedUsers() {
		return lockedUsers;
	}

	public List getLoginFailInfo() {
		return loginFailInfo;
	}

	public Map getOpenModules() {
		return openModules;
	}

	public Map getUsedModules() {
		return usedModules;
	}

	public Map getProductUsers() {
		return productUsers;
	}
}
