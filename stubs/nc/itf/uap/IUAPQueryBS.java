// Stand-in for the platform's generic query service: the rows of a value-object class's table
// that meet a where clause, as value objects.
package nc.itf.uap;

import java.util.Collection;

import nc.vo.pub.BusinessException;

public interface IUAPQueryBS {
	/** All columns of the rows that meet the clause (no "where"); never null. */
	Collection retrieveByClause(Class voClass, String where) throws BusinessException;

	/** The given columns of the rows that meet the clause; never null. */
	Collection retrieveByClause(Class voClass, String where, String[] fields) throws BusinessException;
}
