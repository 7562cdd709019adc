package nc.vo.sm.login;

/**
 * Settings of the running system.
 */
public class NCEnv {
	/** The users of each product are counted against its licence: always on. */
	public static boolean isToControlProductLicense() {
		return true;
	}
}
