// Stand-in for the platform's implementation of the generic query service: selects through
// BaseDAO on the invocation's data source.
package nc.itf.uap;

import java.util.Collection;

import nc.bs.dao.BaseDAO;
import nc.vo.pub.BusinessException;

public class UAPQueryBSImpl implements IUAPQueryBS {
	public Collection retrieveByClause(Class voClass, String where) throws BusinessException {
		return retrieveByClause(voClass, where, null);
	}

	public Collection retrieveByClause(Class voClass, String where, String[] fields) throws BusinessException {
		return new BaseDAO().retrieveByClause(voClass, where, fields);
	}
}
