// Stand-in for the pre-alert module's service (its interface name is not in the code; this one is
// chosen here): the alert files a user is shown on entering a function node.
package nc.itf.uap.prealert;

import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

public interface IPreAlertService {
	/** The file names of each alert of the function in the corp, one row per alert. */
	String[][] getMessageAlertFileNameByEnter(String pkCorp, String funcCode, String pkGlOrgBook, UFDate date,
			String dsName, String userId) throws BusinessException;
}
