/*
 * Read-only log queries in which each method builds a new OperatelogDMO and passes the filter
 * through unchanged. Any failure becomes a logged OperateLogServiceException carrying the cause's
 * message.
 */
package nc.impl.uap.sf;

import nc.bs.logging.Logger;
import nc.bs.sm.log.OperatelogDMO;
import nc.bs.uap.sf.excp.OperateLogServiceException;
import nc.itf.uap.sf.IOperateLogQueryService;
import nc.vo.sm.log.OperatelogVO;

public class OperateLogQueryImpl implements IOperateLogQueryService{





	/*
	 * @see nc.itf.uap.sf.IOperateLogQueryService#queryAll(java.lang.String)
	 */
	public OperatelogVO[] queryAll(String filter)
	throws OperateLogServiceException {
		try
		{
			OperatelogDMO dmo = new OperatelogDMO();
			return dmo.queryAll(filter);
		}
		catch(Exception e)
		{
			Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}		
	}

	/*
	 * @see nc.itf.uap.sf.IOperateLogQueryService#queryLogCount(java.lang.String)
	 */
	public int queryLogCount(String filter)
	throws OperateLogServiceException {
		try
		{
			OperatelogDMO dmo = new OperatelogDMO();
			// A null or empty filter is not checked here; its meaning is left to OperatelogDMO.
			return dmo.queryLogCount(filter);
		}
		catch(Exception e)
		{
			Logger.error("Error",e);
			throw new OperateLogServiceException(e.getMessage());
		}	
	}

}
