package nc.ui.uap.sf;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.prealert.IPreAlertService;

/**
 * Other modules' registered services that the system framework uses, looked up by interface.
 */
public class SFServiceHelper {
	public static IPreAlertService getPreAlertService() {
		return (IPreAlertService) NCLocator.getInstance().lookup(IPreAlertService.class.getName());
	}
}
