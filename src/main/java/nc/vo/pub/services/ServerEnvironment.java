package nc.vo.pub.services;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * What the server keeps in memory for one data source: the locked users (LoginSessBeans).
 */
public class ServerEnvironment implements Serializable {
	private static final long serialVersionUID = 1L;

	private final LinkedList lockedUsers = new LinkedList();

	public LinkedList getLockedUsers() {
		return lockedUsers;
	}
}
