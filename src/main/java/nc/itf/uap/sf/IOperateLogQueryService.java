package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.OperateLogServiceException;
import nc.vo.sm.log.OperatelogVO;

/**
 * Reads the operation log; a filter is the clause after the table name, beginning with a blank
 * (" where ...").
 */
public interface IOperateLogQueryService {
	OperatelogVO[] queryAll(String filter) throws OperateLogServiceException;

	int queryLogCount(String filter) throws OperateLogServiceException;
}
