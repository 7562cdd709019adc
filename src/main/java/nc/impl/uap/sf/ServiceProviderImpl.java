/*
 * Facade over ServerEnvironmentContainer that records, per data source, who is logged in or
 * locked, login failures, which functions each user has open and when, and which users hold each
 * licensed product. Calls made without a data source resolve one from the invocation context,
 * falling back to the default source and then to design. The synchronized methods share this
 * object's monitor, so their read-modify-write steps on the module and product maps do not
 * interleave with each other on the same instance. The plain add methods take no lock.
 */
package nc.impl.uap.sf;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.logging.Logger;
import nc.bs.pub.services.OIDProvider;
import nc.bs.sm.login.LoginAppBean;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.vo.jcom.lang.StringUtil;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.pub.services.ServerEnvironmentContainer;
import nc.vo.sm.login.LoginFailureInfo;
import nc.vo.sm.login.LoginSessBean;
import nc.vo.sm.login.NCEnv;
import nc.vo.sm.user.UserPowerVO;

public class ServiceProviderImpl implements IServiceProviderSerivce{

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#addLockedUser(nc.vo.sm.login.LoginSessBean)
	 */
	public void addLockedUser(LoginSessBean lsb) throws SystemFrameworkException {
		// Locked users and login failures go to the environment of the resolved default data
		// source, whereas addLoginUser uses the session's own data source name.
		getServerEnv().getLockedUsers().add(lsb) ;
		
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#addLoginFailureInfo(nc.vo.sm.login.LoginFailureInfo)
	 */
	public void addLoginFailureInfo(LoginFailureInfo fail) throws SystemFrameworkException {
		getServerEnv().getLoginFailInfo().add(fail) ;
		
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#addLoginUser(nc.vo.sm.login.LoginSessBean)
	 */
	public void addLoginUser(LoginSessBean lsb) throws SystemFrameworkException {
		// Keyed by user id, so a later login of the same id in the same data source replaces the
		// earlier session.
		getServerEnv(lsb.getDataSourceName()).getLoginUsers().put(lsb.getUserId(), lsb) ;
		
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#addProductUser(java.lang.String, java.lang.String, java.lang.String)
	 */
	public synchronized void addProductUser(String productCode, String userID,String dsName)
			throws SystemFrameworkException {
		// Get-or-create: the set is put back even when it already existed, and a repeated user id
		// leaves it unchanged.
		HashSet users = (HashSet)getServerEnv(dsName).getProductUsers().get(productCode) ;
		if(users == null)users = new HashSet() ;
		users.add(userID) ;
		getServerEnv(dsName).getProductUsers().put(productCode, users) ;
		
		
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#addUserModule(nc.vo.sm.user.UserPowerVO)
	 */
	public synchronized void addUserModule(UserPowerVO userPower) throws SystemFrameworkException {
		// Every call appends, so opening the same function twice leaves two entries.
		LinkedList modules = (LinkedList)getServerEnv().getOpenModules().get(userPower.getUserId()) ;
		if(modules == null)modules = new LinkedList() ;
		modules.add(userPower) ;
		
		getServerEnv().getOpenModules().put(userPower.getUserId(), modules) ;
		// A two-slot array of parallel lists, with slot 0 holding open times and slot 1 holding
		// function names. The same index in both describes one open, so opening two functions
		// gives two times and two names in matching order.
		ArrayList[] usedModules = (ArrayList[])getServerEnv().getUsedModules().get(userPower.getUserId()) ;
		if(usedModules == null)
		{
			usedModules = new ArrayList[2] ;
			usedModules[0] = new ArrayList() ;
			usedModules[1] = new ArrayList() ;
		}
		// Times come from this server's clock through getServerTime, not from the client.
		usedModules[0].add(getServerTime().toString()) ;
		usedModules[1].add(userPower.getFunName()) ;
		getServerEnv().getUsedModules().put(userPower.getUserId(), usedModules) ;
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#getAllServerEnvs()
	 */
	public ServerEnvironment[] getAllServerEnvs() throws SystemFrameworkException
	{
		return ServerEnvironmentContainer.getInstance().getAllServerEnvs();
	} 
	public String getOID(String pk_corp) throws SystemFrameworkException{
		return getOidProvider().getOID(pk_corp);
	}
	private OIDProvider getOidProvider(){
		return OIDProvider.getInstance();
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#getServerEnv()
	 */
	public ServerEnvironment getServerEnv() throws SystemFrameworkException {
		return getServerEnv(getDefaultDataSource()) ;		
	}

	public ServerEnvironment getServerEnvByCorp(String pk_corp) throws BusinessException
	{
		return getServerEnvByCorp(pk_corp, false);
	}
    /**
     * Resolution order is the invocation's user data source, then its default data source, then
     * the literal design when both are empty.
     */
    private String getDefaultDataSource() {
    	String defaultDataSource = InvocationInfoProxy.getInstance().getUserDataSource() ;
    	if(StringUtil.isEmpty(defaultDataSource))defaultDataSource = InvocationInfoProxy.getInstance().getDefaultDataSource() ;
    	if(StringUtil.isEmpty(defaultDataSource))defaultDataSource = "design" ;
		return defaultDataSource;
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#getServerEnv(java.lang.String)
	 */
	public ServerEnvironment getServerEnv(String dsName)
			throws SystemFrameworkException {
		return ServerEnvironmentContainer.getInstance().getServerEnvironment(dsName) ;
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#getServerTime()
	 */
	public UFDateTime getServerTime() throws SystemFrameworkException {
		Date date = new Date() ;
		return new UFDateTime(date);
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#removeLoginUser(java.lang.String, java.lang.String)
	 */
	public synchronized void removeLoginUser(String dsName,String userId)
			throws SystemFrameworkException {
		// Function codes are copied out first because removeUserModule removes from this same
		// list, and removing while iterating it would make the iterator fail. The nested calls
		// take the monitor this thread already holds, which Java allows.
		LinkedList modules = (LinkedList)getServerEnv(dsName).getOpenModules().get(userId) ;
		ArrayList moduleCodeList = new ArrayList() ;
		if(modules!=null)
		{
			Iterator it = modules.iterator() ;
			while(it.hasNext())
			{
				UserPowerVO userPower = (UserPowerVO) it.next() ;
				moduleCodeList.add(userPower.getFunCode()) ;
			}	
			for(int i = 0 ; i<moduleCodeList.size() ; i++)
			{
				removeUserModule(dsName,userId,(String) moduleCodeList.get(i)) ;
			}
		}

		// The login entry is removed even when the user had no open modules.
		getServerEnv(dsName).getLoginUsers().remove(userId) ;
		
	}

	/*
	 * 从产品使用者中移除指定用户
	 */
	private synchronized void removeProductUser(String dsName,String productCode,String userID)
			throws SystemFrameworkException {
		HashSet users = (HashSet)getServerEnv(dsName).getProductUsers().get(productCode) ;
		if(users != null)users.remove(userID) ;
		// The set stays in the map even when it becomes empty.
		if(users != null)getServerEnv(dsName).getProductUsers().put(productCode, users) ;
	}

	/*
	 * @see nc.itf.uap.sf.IServiceProviderSerivce#removeUserModule(java.lang.String, java.lang.String)
	 */
	public synchronized void removeUserModule(String userId,String moduleCode)
			throws SystemFrameworkException {
		// Uses the resolved default data source.
		removeUserModule(getDefaultDataSource(),userId,moduleCode) ;		

	}
	public synchronized void removeUserModule(String dsName,String userId,String moduleCode)
	throws SystemFrameworkException {
		// If the user has no module list, only a warning is logged and product membership is left
		// as it was.
		LinkedList modules = (LinkedList)getServerEnv(dsName).getOpenModules().get(userId) ;
		if(modules == null)
		{
			Logger.warn("删除模块"+moduleCode+"时没有找到客户模块信息: "+userId) ;
			return ;
		}
		Iterator it = modules.iterator() ;
		while(it.hasNext())
		{
			UserPowerVO userPower = (UserPowerVO) it.next() ;
			// Only the first matching entry is removed, so a function opened twice stays listed
			// once.
			if(userPower.getFunCode().equals(moduleCode))
			{
				it.remove() ;
				break ;
			}
		}
		getServerEnv(dsName).getOpenModules().put(userId, modules) ;
		// Under product license control, the user leaves the product's user set only when no
		// remaining open function maps to the same product. With functions A and B of product P
		// open, closing A keeps the user in P, and closing B then removes them.
		if(NCEnv.isToControlProductLicense())
		{
			String product = LoginAppBean.getProductCode(moduleCode) ;
			boolean isOtherModuleOpen = false ;
			it = modules.iterator() ;
			while(it.hasNext())
			{
				UserPowerVO userPower = (UserPowerVO) it.next() ;
				String tempProduct = LoginAppBean.getProductCode(userPower.getFunCode()) ;
				if(tempProduct.equals(product))
				{
					isOtherModuleOpen = true ;
					break ;
				}
			}
			if(!isOtherModuleOpen)
			{
				removeProductUser(dsName,product,userId) ;
			}
		}
	}

    public boolean checkUserOnline(String dsName,String userid) throws SystemFrameworkException {
        try {
            return LoginAppBean.getInstance().checkUserOnline(dsName, userid);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new SystemFrameworkException(e.getMessage());
        }
    }

    public String[] getAllDsNames() throws BusinessException {
        return ServerEnvironmentContainer.getInstance().getAllDsNames() ;
    }
    /**
     * No system flag is passed, and the resolved default data source is used.
     */
    public ServerEnvironment getServerEnvByCorp(String pk_corp,boolean isIncludeSubCorp) throws BusinessException
    {
        return ServerEnvironmentContainer.getInstance().getServerEnvironment(getDefaultDataSource(),null,pk_corp , isIncludeSubCorp) ;
    }

    public ServerEnvironment getServerEnvByCorp(String dataSource,String sysflag,String pk_corp,boolean isIncludeSubCorp) throws BusinessException
    {
        return ServerEnvironmentContainer.getInstance().getServerEnvironment(dataSource,sysflag,pk_corp , isIncludeSubCorp) ;
    }
	public List<ServerEnvironment> getAllSEInAllContainer() throws BusinessException {
		return ServerEnvironmentContainer.getAllSEInAllContainer() ;
	}

	public String[] getAllDsNamesBySysFlag(String sysFlag) throws BusinessException{
		return ServerEnvironmentContainer.getAllDsNamesBySysFlag(sysFlag) ;
	}

	public String[] getCurrentSysFlags() throws BusinessException {
		return ServerEnvironmentContainer.getCurrentSysFlags() ;
	}

	public ServerEnvironment getServerEnviromentBySysFlagAndDsName(String sysFlag,String dsName) throws BusinessException{
		return ServerEnvironmentContainer.getServerEnviromentBySysFlagAndDsName(sysFlag, dsName);
	}
}
