package nc.bs.uap.sf.facility;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.sf.IFuncRegisterQueryService;
import nc.itf.uap.sf.IHotKeyRegisterQueryService;

/**
 * The registered services of the system framework, looked up by interface.
 */
public class SFServiceFacility {
	private static Object lookup(Class<?> type) {
		return NCLocator.getInstance().lookup(type.getName());
	}

	public static IHotKeyRegisterQueryService getHotKeyRegisterQueryService() {
		return (IHotKeyRegisterQueryService) lookup(IHotKeyRegisterQueryService.class);
	}

	public static IFuncRegisterQueryService getFuncRegisterQueryService() {
		return (IFuncRegisterQueryService) lookup(IFuncRegisterQueryService.class);
	}
}
