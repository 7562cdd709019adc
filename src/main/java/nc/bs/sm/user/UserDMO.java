/*
 * Data-access adapter for users. Each method looks up a user-management service through NCLocator,
 * makes one call on it and returns that result unchanged. Reads go to IUserManageQuery; add,
 * update and delete go to IUserManage. Any exception from the lookup or the call is rethrown as a
 * SQLException carrying only the original message, so callers keep a JDBC-style signature but lose
 * the original stack trace.
 */
package nc.bs.sm.user;

import java.sql.SQLException;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.rbac.IUserManage;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.vo.sm.UserVO;

/**
 * 数据访问层的用户管理接口
 */
public class UserDMO {

public UserDMO() {
	super();
}


/**
 * The service is looked up again on every call; no reference is kept between methods.
 */
public UserVO findByPrimaryKey(String userId) throws java.sql.SQLException {
	try
	{
		IUserManageQuery iumQuery=(IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
		return iumQuery.getUser( userId);
	}  catch (Exception e) {
		throw new SQLException(e.getMessage());
	}
}


public String insert(UserVO userVO) throws java.sql.SQLException {
	try
	{
		IUserManage ium=(IUserManage)NCLocator.getInstance().lookup(IUserManage.class.getName());
		// Returns the service's addUser result as is.
		return ium.addUser( userVO);
	}  catch (Exception e) {
		throw new SQLException(e.getMessage());
	}
}


public void delete(String userId) throws java.sql.SQLException {
	try
	{
		IUserManage ium=(IUserManage)NCLocator.getInstance().lookup(IUserManage.class.getName());
		ium.delUser( userId);
	}  catch (Exception e) {
		throw new SQLException(e.getMessage());
	}
	
}


/**
 * Sends the whole id array in a single call to findNamesByPrimaryKeys rather than looking up users
 * one at a time.
 */
public UserVO[] findNameByPrimaryKey(String[] userIds)
    throws java.sql.SQLException {
	try
	{
		IUserManageQuery iumQuery=(IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
		return iumQuery.findNamesByPrimaryKeys( userIds);
	}  catch (Exception e) {
		throw new SQLException(e.getMessage());
	}
}


public UserVO findUser(String unitcode,String usercode) throws SQLException{
	try
	{
		IUserManageQuery iumQuery=(IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
		return iumQuery.findUser( unitcode, usercode);
	}  catch (Exception e) {
		throw new SQLException(e.getMessage());
	}	

}


/**
 * Also passes the password through to the query service; how the match is made is decided there.
 */
public UserVO findUser(String unitcode, String usercode, String pwd) throws SQLException{
	try
	{
		IUserManageQuery iumQuery=(IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
		return iumQuery.findUser( unitcode, usercode, pwd);
	}  catch (Exception e) {
		throw new SQLException(e.getMessage());
	}
	
}


/**
 * Same lookup-and-wrap pattern; a failed update surfaces only as a SQLException message.
 */
public void update(UserVO user) throws SQLException{
	try
	{
		IUserManage ium=(IUserManage)NCLocator.getInstance().lookup(IUserManage.class.getName());
		ium.updateUser( user);
	}  catch (Exception e) {
		throw new SQLException(e.getMessage());
	}
	
}
}
