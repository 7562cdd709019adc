// Stand-in for the platform's O/R mapping description taken by PersistenceManager: a table, its key
// column, and which attribute of the value object each column holds (same order).
package nc.jdbc.framework.mapping;

public interface IMappingMeta {
	String getTableName();

	/** The key column. */
	String getPrimaryKey();

	String[] getAttributes();

	String[] getColumns();
}
