// Stand-in for the platform's O/R persistence manager: stores, changes, deletes and selects value
// objects (SuperVOs) by a mapping of their table, on one JdbcSession of a data source (the
// invocation's one when none is named); new keys from SequenceGenerator.
package nc.jdbc.framework;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.generator.SequenceGenerator;
import nc.jdbc.framework.mapping.IMappingMeta;
import nc.jdbc.framework.processor.BaseProcessor;
import nc.vo.pub.SuperVO;

public class PersistenceManager {
	private final JdbcSession session;

	private PersistenceManager(JdbcSession session) {
		this.session = session;
	}

	public static PersistenceManager getInstance(String dsName) throws DbException {
		return new PersistenceManager(dsName == null ? new JdbcSession() : new JdbcSession(dsName));
	}

	public void release() {
		session.closeAll();
	}

	public String insertObject(Object vo, IMappingMeta map) throws DbException {
		return insertObject(new Object[] { vo }, map)[0];
	}

	/** Inserts the rows, giving a new key to each without one; answers the keys. */
	public String[] insertObject(Object[] vos, IMappingMeta map) throws DbException {
		String[] columns = map.getColumns(), attributes = map.getAttributes();
		String pk = attribute(map, map.getPrimaryKey());
		String sql = "insert into " + map.getTableName() + " (" + String.join(", ", columns) + ") values ("
				+ String.join(", ", Collections.nCopies(columns.length, "?")) + ")";
		String[] keys = new String[vos.length];
		for (int i = 0; i < vos.length; i++) {
			SuperVO vo = (SuperVO) vos[i];
			Object key = vo.getAttributeValue(pk);
			if (key == null || key.toString().trim().length() == 0)
				vo.setAttributeValue(pk, new SequenceGenerator().generate());
			keys[i] = (String) vo.getAttributeValue(pk);
			SQLParameter param = new SQLParameter();
			for (String a : attributes)
				param.addParam(SuperVO.toColumn(vo.getAttributeValue(a)));
			session.executeUpdate(sql, param);
		}
		return keys;
	}

	/** Sets every mapped column of the row with the object's key. */
	public void updateObject(Object object, IMappingMeta map) throws DbException {
		SuperVO vo = (SuperVO) object;
		String[] columns = map.getColumns(), attributes = map.getAttributes();
		List<String> sets = new ArrayList<String>();
		SQLParameter param = new SQLParameter();
		for (int i = 0; i < columns.length; i++)
			if (!columns[i].equalsIgnoreCase(map.getPrimaryKey())) {
				sets.add(columns[i] + " = ?");
				param.addParam(SuperVO.toColumn(vo.getAttributeValue(attributes[i])));
			}
		param.addParam(vo.getAttributeValue(attribute(map, map.getPrimaryKey())));
		session.executeUpdate("update " + map.getTableName() + " set " + String.join(", ", sets) + " where " + map.getPrimaryKey() + " = ?", param);
	}

	public void deleteObject(Object object, IMappingMeta map) throws DbException {
		SQLParameter param = new SQLParameter();
		param.addParam(((SuperVO) object).getAttributeValue(attribute(map, map.getPrimaryKey())));
		session.executeUpdate("delete from " + map.getTableName() + " where " + map.getPrimaryKey() + " = ?", param);
	}

	/** The object of the class's own table (a SuperVO) with the key, or null. */
	public Object retrieveByPK(Class clazz, String pk) throws DbException {
		IMappingMeta map = mapOf(clazz);
		SQLParameter param = new SQLParameter();
		param.addParam(pk);
		List<?> found = select(clazz, map, " where " + map.getPrimaryKey() + " = ?", param);
		return found.isEmpty() ? null : found.get(0);
	}

	public Collection retrieveAll(Class clazz, IMappingMeta map) throws DbException {
		return select(clazz, map, "", null);
	}

	/** The rows that meet the clause (no "where"). */
	public Collection retrieveByClause(Class clazz, IMappingMeta map, String clause) throws DbException {
		return select(clazz, map, clause == null || clause.trim().length() == 0 ? "" : " where " + clause, null);
	}

	private List<?> select(final Class clazz, final IMappingMeta map, String where, SQLParameter param) throws DbException {
		String sql = "select " + String.join(", ", map.getColumns()) + " from " + map.getTableName() + where;
		return (List<?>) session.executeQuery(sql, param, new BaseProcessor() {
			private static final long serialVersionUID = 1L;

			public Object processResultSet(ResultSet rs) throws SQLException {
				String[] attributes = map.getAttributes();
				List<Object> vos = new ArrayList<Object>();
				while (rs.next()) {
					SuperVO vo = (SuperVO) newInstance(clazz);
					for (int i = 0; i < attributes.length; i++)
						vo.setAttributeValue(attributes[i], rs.getObject(i + 1));
					vos.add(vo);
				}
				return vos;
			}
		});
	}

	private static String attribute(IMappingMeta map, String column) {
		String[] columns = map.getColumns();
		for (int i = 0; i < columns.length; i++)
			if (columns[i].equalsIgnoreCase(column))
				return map.getAttributes()[i];
		throw new IllegalArgumentException(map.getTableName() + " maps no column " + column);
	}

	private static Object newInstance(Class clazz) throws SQLException {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new SQLException(e);
		}
	}

	/** A SuperVO class described by itself: its table, key and fields. */
	private static IMappingMeta mapOf(Class clazz) throws DbException {
		final SuperVO vo;
		try {
			vo = (SuperVO) newInstance(clazz);
		} catch (SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
		return new IMappingMeta() {
			public String getTableName() {
				return vo.getTableName();
			}

			public String getPrimaryKey() {
				return vo.getPKFieldName();
			}

			public String[] getAttributes() {
				return vo.getAttributeNames();
			}

			public String[] getColumns() {
				return vo.getAttributeNames();
			}
		};
	}
}
