/*
 * Server-side service that writes, updates and deletes operation-log records through
 * OperatelogDMO. Before an insert it fills in a missing operator name from the user query service.
 * Each method builds a fresh DMO, so no state is held between calls. Failures are logged and
 * rethrown as OperateLogServiceException carrying the cause's message. asynInsert instead hands
 * the filled record to OperateLogCache, whose flushToDB is called by OperateLogTimerTask.
 */
package nc.impl.uap.sf;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.sm.log.OperatelogDMO;
import nc.bs.uap.sf.excp.OperateLogServiceException;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.itf.uap.sf.IOperateLogService;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.UserVO;
import nc.vo.sm.log.OperatelogVO;

public class OperateLogImpl	implements IOperateLogService
{


	
	/**
	 * 插入操作日志, 缺少操作员名称时按操作员主键补全.
	 * 
	 * @param operatelog OperatelogVO
	 * @return the primary key of operatelog
	 * @throws OperateLogServiceException if failed
	 */
	public String insert(OperatelogVO operatelog)
			throws OperateLogServiceException
	{
		try
		{
			String userName = operatelog.getOpratorname() ;
			String userId = operatelog.getOperatorId() ;
			// The name is looked up only when it is null or blank and the operator id is
			// non-blank. A record whose name is already set keeps it. If no user is found, the
			// name stays blank and the insert still goes ahead.
			if((userName==null||userName.trim().length()==0)&&(userId!=null&&userId.trim().length()>0))
			{
				IUserManageQuery userQry = (IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
				UserVO user = userQry.getUser(userId) ;
				if(user!=null)operatelog.setOpratorname(user.getUserName()) ;
			}
			
			OperatelogDMO dmo=new OperatelogDMO();
			return dmo.insert(operatelog);
		}
		catch(Exception e)
		{
			// Any exception ends here, including one from a null record or a failed user lookup.
			// Only the message is carried into the thrown exception, so the stack trace survives
			// only in this log entry.
			nc.bs.logging.Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}
	}

	/**
	 * 异步插入记录
	 * @param operatelog
	 * @return
	 * @throws BusinessException
	 */
	public String asynInsert(OperatelogVO operatelog)
			throws BusinessException {
		
		// Name filling happens before the record reaches the cache, so a failed user lookup throws
		// here and nothing is handed over.
		checkAndSetvalue(operatelog);
		
		// A new cache object is built per call. The returned string is whatever
		// OperateLogCache.insert yields, not a key produced by OperatelogDMO in this class.
		OperateLogCache operatelogCache = new OperateLogCache();
		return operatelogCache.insert(operatelog);
	}

	private void checkAndSetvalue(OperatelogVO operatelog)
			throws OperateLogServiceException {
		String userName = operatelog.getOpratorname() ;
		String userId = operatelog.getOperatorId() ;
		if((userName==null||userName.trim().length()==0)&&(userId!=null&&userId.trim().length()>0))
		{
			// The service lookup sits outside the try, and only a BusinessException from getUser
			// is wrapped; a runtime failure propagates unchanged.
			IUserManageQuery userQry = (IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
			try {
				UserVO user = userQry.getUser(userId) ;
				if(user!=null)operatelog.setOpratorname(user.getUserName()) ;
			} catch (BusinessException e) {
				Logger.error("上机日志新增异常:查找用户失败", e);
				throw new OperateLogServiceException(e.getMessage());
			}
		}
	}

	/**
	 * 删除操作日志.
	 * 
	 * @param vo OperatelogVO
	 * @throws OperateLogServiceException if failed
	 */
	public void delete(OperatelogVO vo)
			throws OperateLogServiceException
	{
		try
		{
			OperatelogDMO dmo=new OperatelogDMO();
			dmo.delete(vo);
		}
		catch(Exception e)
		{
			nc.bs.logging.Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}
	}

	/**
	 * 更新操作日志.
	 * 
	 * @param operatelog OperatelogVO
	 * @throws OperateLogServiceException if failed
	 */
	public void update(OperatelogVO operatelog)
			throws OperateLogServiceException
	{
		try
		{
			OperatelogDMO dmo=new OperatelogDMO();
			dmo.update(operatelog);
		}
		catch(Exception e)
		{
			nc.bs.logging.Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}
	}

	/**
	 * Removes the log rows matched by the filter text given to OperatelogDMO.delete. Unlike the
	 * other methods, the thrown exception carries a fixed message rather than the cause's.
	 */
	public void delete(String filter, boolean faint)
			throws OperateLogServiceException
	{
		try
		{
			OperatelogDMO dmo=new OperatelogDMO();
			dmo.delete(filter);
		}
		catch(Exception e)
		{
			nc.bs.logging.Logger.error("Error",e);
			throw new OperateLogServiceException("OperateLogBO::delete(OperateLogPK) Exception!");
		}

	}

	/**
	 * How count and company select rows is decided inside OperatelogDMO; this method only wraps
	 * failures.
	 */
	public void deleteLogsByCount(int count, String companyName)
			throws OperateLogServiceException
	{
		try
		{
			OperatelogDMO dmo=new OperatelogDMO();
			dmo.deleteLogsByCount(count,companyName);
		}
		catch(Exception e)
		{
			nc.bs.logging.Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}
	}

	public void deleteLogsByDate(UFDate date, String companyName)
			throws OperateLogServiceException
	{
		try
		{
			OperatelogDMO dmo=new OperatelogDMO();
			// 转义单引号, 防止拼接 SQL 被注入
			String safeCompanyName = companyName == null ? null : companyName.replace("'", "''");
			// Appending 24:00:00 to the date puts the upper bound at the end of that day, so
			// entries from any time on it fall inside, and only rows of the named company are
			// removed.
			dmo.delete(" where logintime <= '"+date+" 24:00:00' and companyname = '"+safeCompanyName+"'");
		}
		catch(Exception e)
		{
			nc.bs.logging.Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}
	}

	/**
	 * 在指定数据源中插入操作日志.
	 * 
	 * @param operatelog OperatelogVO
	 * @param dsName data source name
	 * @return the primary key of operatelog
	 * @throws OperateLogServiceException if failed
	 */
	public String insert(OperatelogVO operatelog,String dsName)
	throws OperateLogServiceException
{
		// The caller's data source is captured so the finally block can put it back. Switching to
		// dsName makes the user lookup read from that source, and restoring it even on failure
		// keeps later work in the same invocation on the caller's source.
		String oldDsName = InvocationInfoProxy.getInstance().getUserDataSource() ;
		try
		{
			InvocationInfoProxy.getInstance().setUserDataSource(dsName) ;
			String userName = operatelog.getOpratorname() ;
			String userId = operatelog.getOperatorId() ;
			if((userName==null||userName.trim().length()==0)&&(userId!=null&&userId.trim().length()>0))
			{
				IUserManageQuery userQry = (IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
				UserVO user = userQry.getUser(userId) ;
				if(user!=null)operatelog.setOpratorname(user.getUserName()) ;
			}
			// The DMO is given dsName directly as well as through the switched context.
			OperatelogDMO dmo=new OperatelogDMO(dsName);
			
			return dmo.insert(operatelog);
		}
		catch(Exception e)
		{
			nc.bs.logging.Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}finally{
		    InvocationInfoProxy.getInstance().setUserDataSource(oldDsName) ;
		}
}

	/**
	 * Passes the SQL statements straight to OperatelogDMO.insertSqls; nothing here checks or
	 * changes them.
	 */
	public void insertSqls(String[] sqls) throws OperateLogServiceException {
		try
		{
			OperatelogDMO dmo=new OperatelogDMO();
			dmo.insertSqls(sqls);
		}
		catch(Exception e)
		{
			nc.bs.logging.Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}
	}

	public String[] insertArray(OperatelogVO[] operatelogs) throws OperateLogServiceException {
		try
		{
			// A null array counts as zero records, so an empty key array is looked up and the DMO
			// receives the null array.
			int count = operatelogs == null ? 0 : operatelogs.length ;
			String[] pks = new String[count] ;
			for(int i = 0 ; i < count ; i++)
			{
				pks[i] = operatelogs[i].getOperatorId() ;
			}
			IUserManageQuery userQry = (IUserManageQuery)NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
			// The result is read by position, so users[i] is taken to match operatelogs[i]. For
			// ids u1 and u2 with only u1 found, record 0 gets u1's name and record 1 gets the
			// fixed default label.
			UserVO[] users = userQry.findNamesByPrimaryKeys(pks) ;
			for(int i = 0 ; i < count ; i++)
			{
				// Unlike the single insert, every record's name is overwritten here, even one
				// already set.
				if(users[i] != null) operatelogs[i].setOpratorname(users[i].getUserName());
				else operatelogs[i].setOpratorname("帐套管理员") ;
			}
			OperatelogDMO dmo=new OperatelogDMO();
			return dmo.insertArray(operatelogs);
		}
		catch(Exception e)
		{
			nc.bs.logging.Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}
	}
}
