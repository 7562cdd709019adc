// Stand-in for the platform's generic data-access object: stores, changes, deletes and selects
// SuperVOs by their table and key, on the invocation's data source; new keys from SequenceGenerator.
package nc.bs.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import nc.jdbc.framework.DataSourceCenter;
import nc.jdbc.framework.JdbcSession;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.generator.SequenceGenerator;
import nc.jdbc.framework.processor.BeanListProcessor;
import nc.jdbc.framework.processor.ResultSetProcessor;
import nc.vo.pub.SuperVO;

public class BaseDAO {
	private final String dataSource = DataSourceCenter.getInstance().getSourceName();

	private interface Work {
		Object run(JdbcSession session) throws DbException;
	}

	private Object inSession(Work work) throws DAOException {
		JdbcSession session = null;
		try {
			session = new JdbcSession(dataSource);
			return work.run(session);
		} catch (DbException e) {
			throw new DAOException(e.getMessage(), e);
		} finally {
			if (session != null)
				session.closeAll();
		}
	}

	public Object executeQuery(final String sql, final SQLParameter param, final ResultSetProcessor processor) throws DAOException {
		return inSession(session -> session.executeQuery(sql, param, processor));
	}

	/** Rows of the class's table that meet the clause (no "where"), with the given columns or all. */
	public Collection retrieveByClause(Class voClass, String where, String[] fields) throws DAOException {
		String columns = fields == null || fields.length == 0 ? "*" : String.join(", ", fields);
		String sql = "select " + columns + " from " + table(voClass) + (where == null || where.trim().length() == 0 ? "" : " where " + where);
		return (Collection) executeQuery(sql, null, new BeanListProcessor(voClass));
	}

	public String insertVO(SuperVO vo) throws DAOException {
		return insertVOArray(new SuperVO[] { vo })[0];
	}

	/** Inserts the rows, giving a new key to each without one; null attributes take the column's default. */
	public String[] insertVOArray(final SuperVO[] vos) throws DAOException {
		final String[] keys = new String[vos.length];
		inSession(session -> {
			for (int i = 0; i < vos.length; i++) {
				SuperVO vo = vos[i];
				if (vo.getPrimaryKey() == null || vo.getPrimaryKey().trim().length() == 0)
					vo.setPrimaryKey(new SequenceGenerator().generate());
				keys[i] = vo.getPrimaryKey();
				List<String> columns = new ArrayList<String>();
				SQLParameter param = new SQLParameter();
				for (String name : vo.getAttributeNames()) {
					Object value = vo.getAttributeValue(name);
					if (value != null) {
						columns.add(name);
						param.addParam(SuperVO.toColumn(value));
					}
				}
				String marks = String.join(", ", Collections.nCopies(columns.size(), "?"));
				session.executeUpdate("insert into " + vo.getTableName() + " (" + String.join(", ", columns) + ") values (" + marks + ")", param);
			}
			return null;
		});
		return keys;
	}

	/** Sets every attribute of the row with the VO's key. */
	public int updateVO(final SuperVO vo) throws DAOException {
		List<String> sets = new ArrayList<String>();
		final SQLParameter param = new SQLParameter();
		for (String name : vo.getAttributeNames()) {
			if (name.equalsIgnoreCase(vo.getPKFieldName()))
				continue;
			sets.add(name + " = ?");
			param.addParam(SuperVO.toColumn(vo.getAttributeValue(name)));
		}
		param.addParam(vo.getPrimaryKey());
		final String sql = "update " + vo.getTableName() + " set " + String.join(", ", sets) + " where " + vo.getPKFieldName() + " = ?";
		return (Integer) inSession(session -> session.executeUpdate(sql, param));
	}

	public int deleteVO(SuperVO vo) throws DAOException {
		final SQLParameter param = new SQLParameter();
		param.addParam(vo.getPrimaryKey());
		final String sql = "delete from " + vo.getTableName() + " where " + vo.getPKFieldName() + " = ?";
		return (Integer) inSession(session -> session.executeUpdate(sql, param));
	}

	/** Deletes the rows of the class's table that meet the clause (no "where"). */
	public int deleteByClause(Class voClass, String where, final SQLParameter param) throws DAOException {
		final String sql = "delete from " + table(voClass) + " where " + where;
		return (Integer) inSession(session -> session.executeUpdate(sql, param));
	}

	private static String table(Class voClass) throws DAOException {
		try {
			return ((SuperVO) voClass.getDeclaredConstructor().newInstance()).getTableName();
		} catch (ReflectiveOperationException e) {
			throw new DAOException(e.getMessage(), e);
		}
	}
}
