/*
 * Static getters that fetch a system-framework service from NCLocator by the fully qualified name
 * of its interface and cast the result to that interface. The class keeps no instance or cache of
 * its own, so every getter call performs a fresh lookup through the shared private helper.
 */
package nc.bs.uap.sf.facility;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.cil.ISMVerifyService;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.itf.uap.sf.IConfigFileService;
import nc.itf.uap.sf.IFuncRegisterQueryService;
import nc.itf.uap.sf.IHotKeyRegisterQueryService;
import nc.itf.uap.sf.ILogin2Service;
import nc.itf.uap.sf.IOperateLogService;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.itf.uap.sf.ITaskProgressMonitor;

/**
 * The registered services of the system framework, looked up by interface.
 */
public class SFServiceFacility {
	/**
	 * The lookup key is Class.getName(), for example "nc.itf.uap.sf.IConfigFileService", so a
	 * service registered under any other name is not found here; the helper returns Object, and
	 * each getter's cast is what types the result, so a registration of another type fails there
	 * with ClassCastException.
	 */
	private static Object lookup(Class<?> type) {
		return NCLocator.getInstance().lookup(type.getName());
	}

	public static IHotKeyRegisterQueryService getHotKeyRegisterQueryService() {
		return (IHotKeyRegisterQueryService) lookup(IHotKeyRegisterQueryService.class);
	}

	public static IFuncRegisterQueryService getFuncRegisterQueryService() {
		return (IFuncRegisterQueryService) lookup(IFuncRegisterQueryService.class);
	}

	/**
	 * Returns the user query interface from nc.itf.uap.rbac, outside the sf package, under the
	 * same lookup rule.
	 */
	public static IUserManageQuery getUserQueryService() {
		return (IUserManageQuery) lookup(IUserManageQuery.class);
	}

	public static ILogin2Service getLogin2Service() {
		return (ILogin2Service) lookup(ILogin2Service.class);
	}

	public static IServiceProviderSerivce getServiceProviderService() {
		return (IServiceProviderSerivce) lookup(IServiceProviderSerivce.class);
	}

	public static IConfigFileService getConfigService() {
		return (IConfigFileService) lookup(IConfigFileService.class);
	}

	public static IOperateLogService getOperateLogService() {
		return (IOperateLogService) lookup(IOperateLogService.class);
	}

	public static ITaskProgressMonitor getTaskProgressMonitor() {
		return (ITaskProgressMonitor) lookup(ITaskProgressMonitor.class);
	}

	/**
	 * The verification service comes from nc.itf.uap.cil and is looked up by its own interface
	 * name like the rest.
	 */
	public static ISMVerifyService getSMVerifyService() {
		return (ISMVerifyService) lookup(ISMVerifyService.class);
	}
}
