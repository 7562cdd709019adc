// Stand-in for the module licence check: like the licence server's stand-in it grants no licence,
// so it always refuses, whatever the settings; no key or setting lets it pass.
package nc.itf.uap.cil;

public class SMVerifyServiceImpl implements ISMVerifyService {
	/** The module has no licence. */
	public static final int NO_LICENCE = 1;

	public int checkModuleLience(String funcCode, String dsName, String userId) {
		return NO_LICENCE;
	}
}
