package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.OperateLogServiceException;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.log.OperatelogVO;

/**
 * Writes and purges the operation log (table sm_operatelog).
 */
public interface IOperateLogService {
	String insert(OperatelogVO operatelog) throws OperateLogServiceException;

	/** Writes into the data source named. */
	String insert(OperatelogVO operatelog, String dsName) throws OperateLogServiceException;

	/** Buffers the log and returns its key; the rows are written in batches. */
	String asynInsert(OperatelogVO operatelog) throws BusinessException;

	String[] insertArray(OperatelogVO[] operatelogs) throws OperateLogServiceException;

	void update(OperatelogVO operatelog) throws OperateLogServiceException;

	void delete(OperatelogVO vo) throws OperateLogServiceException;

	/** Deletes the rows of a clause ("where ..."). */
	void delete(String filter, boolean faint) throws OperateLogServiceException;

	/** Keeps the newest count logs of a company. */
	void deleteLogsByCount(int count, String companyName) throws OperateLogServiceException;

	/** Deletes a company's logs up to the end of the date. */
	void deleteLogsByDate(UFDate date, String companyName) throws OperateLogServiceException;

	void insertSqls(String[] sqls) throws OperateLogServiceException;
}
