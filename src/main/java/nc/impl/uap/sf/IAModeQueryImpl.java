/*
 * Decides which identity-verification configuration (IAConfVO) applies to a login, and builds the
 * user ID string that the "ncca" configuration asks for. Each lookup tries administrators first:
 * system admins, then the account admins of the data source, both taken from the account
 * configuration. Only after that does it ask the user service for an ordinary user. Administrators
 * get the factory's default configuration, while ordinary users get the configuration named by
 * their identity-verify code. Apart from getIAConfByuser, the lookups read the data source from
 * InvocationInfoProxy, so it must be set for the current invocation.
 */
package nc.impl.uap.sf;

import java.util.Hashtable;
import java.util.StringTokenizer;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.exception.ComponentException;
import nc.bs.logging.Logger;
import nc.bs.sm.identityverify.IAModeFactory;
import nc.bs.sm.login.LoginAppBean;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.itf.uap.sf.IIAModeQueryService;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.sm.UserVO;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.AccountAdm;
import nc.vo.sm.config.ConfigParameter;
import nc.vo.sm.config.SysAdm;
import nc.vo.sm.identityverify.IAConfVO;
import nc.vo.sm.identityverify.IAContext;

public class IAModeQueryImpl implements IIAModeQueryService {

    public String[] getAllIAConfVONames() throws SystemFrameworkException {
        return IAModeFactory.getInstance().getAllIAConfVONames();
    }
    
    public IAConfVO[] getAllIAConfVOs() throws SystemFrameworkException {
        return IAModeFactory.getInstance().getAllIAConfVOs();
    }
        
    /**
     * Uses the data source passed in by the caller. A blank dsName means a system administrator
     * login and returns the system-admin configuration. Otherwise an account admin found in the
     * XML account configuration gets the default configuration, and any other user gets the
     * configuration named by their identity-verify code. When no user is found, null is returned.
     */
    public IAConfVO getIAConfByuser(String userCode , String pkCorp , String dsName , String accountCode ) throws BusinessException {
        
        IAConfVO conf = null;
        
        if (dsName == null || dsName.trim().length() == 0) {
            // 通过系统管理员登陆
            conf = IAModeFactory.getInstance().getSysAdmIAConf();
        } else {
            // 通过账套管理员/用户登陆
            UserVO user = null;
            // 账套管理员
            if("".equals(pkCorp) || "0001".equals(pkCorp)) {
                // The account-admin check runs only when pkCorp is "" or "0001". A null pkCorp
                // fails both equals checks, so the check is skipped.
                Account account = LoginAppBean.getInstance().findAccountFromXml(accountCode);
                user = LoginAppBean.getInstance().findAccountAdmFromAccount(account , userCode);
            }
            if (user != null) {
                // 管理员使用配置文件中的认证模式
                conf = IAModeFactory.getInstance().getIAConf();
            } else {
                // 一般用户
                try {
                    // A null or empty pkCorp defaults to "0001" for the user query. For example,
                    // pkCorp=null and userCode "u1" give findUser("0001", "u1").
                    if(pkCorp==null||pkCorp.equals(""))
                        pkCorp="0001";
                    user = SFServiceFacility.getUserQueryService().findUser(pkCorp , userCode);
                } catch (BusinessException e) {
                    Logger.error("Error", e);
                    Logger.error(e.getMessage() , e);
                    // The exception is logged, then rethrown unchanged so that callers still see
                    // the service's BusinessException.
                    throw e;
                } catch (ComponentException e) {
                    Logger.error("Error", e);
                    Logger.error(e.getMessage() , e);
                    // Only the message of the component lookup failure survives in the new
                    // exception.
                    throw new SystemFrameworkException(e.getMessage());
                }
                // If the user is not found, conf stays null and null is returned.
                if (user != null) {
                    conf = IAModeFactory.getInstance().getIAConfByCode(user.getIdentityVerifyCode());
                }
            }
        }
        return conf;
    }

    // 1.方法说明：根据用户PK获取用户对应的认证模式。
    // 2.返回值：用户对应的认证模式。
    // 3.参数说明：
    // userPK=用户主键,要判断是否是管理员。
    public IAConfVO getIAConfByUser(String userPK) throws BusinessException {
        // The data source comes from the current invocation, not from a parameter. The
        // account-admin check compares userPK with the admin codes of that data source, not with a
        // database key.
        IAConfVO conf = null;
        // 获取当前数据源
        String dsName = InvocationInfoProxy.getInstance().getUserDataSource();        
        // 账套管理员登陆
        if (getAccountAdmin(getConfigParameter() , dsName , userPK) != null) {
            // 管理员使用配置文件中的认证模式
            conf = IAModeFactory.getInstance().getIAConf();
        } else {
            // 一般用户
            UserVO user = null;
            try {
                // The user query service is located on each call, and the user is then fetched by
                // primary key.
                IUserManageQuery userQry = (IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
                user = userQry.getUser(userPK);
            } catch (ComponentException e) {
                Logger.error("Error", e);
                // Lookup failures are turned into a BusinessException that keeps only the message.
                throw new BusinessException(e.getMessage());
            }
            if(user != null){
                conf = IAModeFactory.getInstance().getIAConfByCode(user.getIdentityVerifyCode());
            }
        }
        return conf ;
    }
    
    /**
     * 获取NCCA认证配置中的参数。
     *
     * @return Hashtable NCCA认证配置的参数，无NCCA配置时返回null。
     */
    public Hashtable getNCCAContext() throws BusinessException{
            IAConfVO conf = null;
            // Only the configuration with code "ncca" is consulted. Its parameter table is reached
            // by converting it to an IAContext.
            conf = IAModeFactory.getInstance().getIAConfByCode("ncca");
            if(conf != null){
                IAContext context = conf.convertToContext();
                return context.getParameters();
            } else {
                return null ;
            }
    }
    
    /**
     * Fetches the account configuration (system admins, and accounts with their admins) that
     * getSysAdmin and getAccountAdmin scan.
     */
    ConfigParameter getConfigParameter() throws BusinessException {
        ConfigParameter config = null;
        try {
            config = SFServiceFacility.getConfigService().getAccountConfigPara();
        } catch (ComponentException e) {
            Logger.error("Error", e);
            throw new SystemFrameworkException(e.getMessage());
        }
        return config;
    }
    /**
     * Locates the user query service on every call. Failures become a BusinessException that
     * carries only the message.
     */
    IUserManageQuery getUserManageQuery() throws BusinessException {
        IUserManageQuery userQuery = null;
        try {
            userQuery = (IUserManageQuery) NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
        } catch (ComponentException e) {
            Logger.error("Error", e);
            throw new BusinessException(e.getMessage());
        }
        return userQuery;
    }
    
    /**
     * 获取用户的ID  !! 只对USERPK查询..
     * @param userPK
     * @return
     * @throws BusinessException
     */
    public String getNCCAUserID(String userPK) throws BusinessException
    {
        UserVO user = null ;
        ConfigParameter config = getConfigParameter();
        String dsName = InvocationInfoProxy.getInstance().getUserDataSource();
        
        Logger.debug("===>AuthenModeBO::getNCCAUserID , dsName = '" + dsName + "'");
        // An empty data source name marks a system-administrator context, and only then is the
        // system-admin list searched.
        if(dsName.equals("")){
            //系统管理员
            user = getSysAdmin(config , userPK);
        }

        // Lookups run in a fixed order: system admin, then account admin of this data source, then
        // ordinary user by primary key. The first match wins.
        if(user == null){
            //账套管理员
            user = getAccountAdmin(config , dsName , userPK);
        }
        
        if(user == null){
            //一般用户，按userPK查询
            user = getUserManageQuery().getUser(userPK);
        }

        // Finding no user in any of the three lookups is an error here, not a null result.
        if(user == null){
            //系统管理员、账套管理员和一般用户都没有取到任何信息
            throw new BusinessException("没有查找到用户：userPK='" + userPK + "'");
        }
        
        // This can still return null when the ncca configuration or its userIDMode is missing.
        return getNCCAUserIDByVO( user );
    }

    /**
     * 获取用户的ID !! 按PK_CORP下的USERCODE查询获得!!
     * @param userCode
     * @param pkCorp
     * @return
     * @throws BusinessException
     */
    public String getNCCAUserIDByCodeAndPkcorp(String userCode , String pkCorp) throws BusinessException
    {
        UserVO user = null ;
        ConfigParameter config = getConfigParameter();
        String dsName = InvocationInfoProxy.getInstance().getUserDataSource();
        
        Logger.debug("===>AuthenModeBO::getNCCAUserIDByCodeAndPkcorp , dsName = '" + dsName + "'");
        if(dsName.equals("")){
            //系统管理员
            user = getSysAdmin(config , userCode);
        }

        // As in getIAConfByuser, account admins are considered only when pkCorp is empty or
        // "0001".
        if(user == null && (pkCorp.equals("") || pkCorp.equals("0001"))){
            //账套管理员
            user = getAccountAdmin(config , dsName , userCode);
        }
            
        
        if(user == null){
            //如果默认的方法查询不到则需要用userCode在指定pkCorp下查询
            if(pkCorp.equals("")){
                pkCorp = "0001";
            }
            user = getUserManageQuery().findUser(pkCorp, userCode);
        }

        if(user == null){
            //系统管理员和账套管理员和指定pkCorp下都没有取到任何信息
            throw new BusinessException("没有查找到用户：userCode='" + userCode + "'");
        }

        return getNCCAUserIDByVO( user );
        
    }
    
    /**
     * 将用户UserVO根据NCCA配置中的userIDMode进行相应的元素替换 参数uservo 用户信息 返回
     * userId 元素替换后的用户ID
     */
    private String getNCCAUserIDByVO(UserVO user) throws BusinessException
    {
        // A missing ncca configuration gives a null table, so userIDMode is null and the method
        // returns null.
        Hashtable nccaParam = getNCCAContext();
        String userIDMode = nccaParam == null ? null : (String)nccaParam.get("userIDMode") ;
        
        if(userIDMode!=null && userIDMode.trim().length() > 0)
        {
            // userIDMode由"+"连接的元素组成，userpk/usercode替换为用户的值，其余原样拼接
            StringBuffer userID = new StringBuffer();
            // Tokens are split on "+" and are not trimmed, so "usercode " does not match and is
            // appended as literal text. For example, "usercode+@+userpk" with code "u01" and key
            // "K1" gives "u01@K1".
            StringTokenizer st = new StringTokenizer(userIDMode , "+");
            while (st.hasMoreTokens())
            {
                String element = st.nextToken();
                if(element.equalsIgnoreCase("userpk"))
                {
                    userID.append(user.getPrimaryKey());
                }
                else if(element.equalsIgnoreCase("usercode"))
                {
                    userID.append(user.getUserCode());
                }
                else
                {
                    userID.append(element);
                }
            }
            
            // An ID that is empty or only whitespace counts as absent, and null is returned.
            if(userID.toString().trim().length() > 0)
            {
                return userID.toString();
            }
        }
        
        return null;
    }
    
    /**
     * Compares the given value with each system-admin code and wraps the match in a UserVO whose
     * key and code are both that admin code. This lets getNCCAUserIDByVO treat it like a database
     * user. A null admin array counts as empty.
     */
    private UserVO getSysAdmin(ConfigParameter config , String userPK)
    {
        SysAdm[] sysAdms = config.getArySysAdms();
        int count = sysAdms == null ? 0 : sysAdms.length;
        for (int i = 0; i < count; i++)
        {
            if(sysAdms[i].getSysAdmCode().equals(userPK))
            {
                UserVO user = new UserVO() ;
                user.setPrimaryKey(sysAdms[i].getSysAdmCode());
                user.setUserCode(sysAdms[i].getSysAdmCode());
                user.setUserName(sysAdms[i].getSysAdmName());
                return user ;
            }
        }
        return null ;
    }
    
    /**
     * Scans only the accounts whose data source name equals dsName, then their admins by code. The
     * UserVO it builds uses the admin code as both key and code and carries the admin's CA flag.
     * Null arrays count as empty, and no match gives null.
     */
    private UserVO getAccountAdmin(ConfigParameter config , String dsName,String userPK){
        Account[] accounts = config.getAryAccounts();
        int count = accounts==null?0:accounts.length;
        for(int i=0;i<count;i++)
        {
            if(accounts[i].getDataSourceName().equals(dsName))
            {
                AccountAdm[] adms = accounts[i].getAryAccountAdms() ;
                int num = adms==null?0:adms.length;
                for(int j=0;j<num;j++)
                {
                    if(adms[j].getAccountAdmCode().equals(userPK))
                    {
                        UserVO user = new UserVO() ;
                        user.setPrimaryKey(adms[j].getAccountAdmCode());
                        user.setUserCode(adms[j].getAccountAdmCode());
                        user.setUserName(adms[j].getAccountAdmName());
                        user.setIsCa(adms[j].isCa()?UFBoolean.TRUE:UFBoolean.FALSE);
                        return user ;
                    }
                }
            }
        }
        return null ;
    }
}
