package nc.vo.sm.login;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The login and administration settings sent to the client: the system administrator's function
 * nodes (codes, classes, names), the account administrator's nodes, and the values of
 * systemconfig.xml.
 */
public class ConfigParser implements Serializable {
	private static final long serialVersionUID = 1L;

	public LinkedList m_sysAdmPower;

	public LinkedList m_sysAdmPowerClass;

	public LinkedList m_sysAdmPowerName;

	public LinkedList m_accAdmPower;

	public int m_maxLoginFailure;

	public int m_claimingInterval;

	public int m_autoLogoutTime;

	public String m_LoginUIType;

	public String m_LoginInfoItf;

	public String getLoginUIType() {
		return m_LoginUIType;
	}
}
