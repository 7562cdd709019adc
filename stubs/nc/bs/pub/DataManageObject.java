// Stand-in for the platform's data-access base class: connections of the object's data source (the
// invocation's one when none is named), and new keys from SequenceGenerator.
package nc.bs.pub;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

import nc.bs.logging.Logger;
import nc.jdbc.framework.DataSourceCenter;
import nc.jdbc.framework.generator.SequenceGenerator;

public class DataManageObject {
	private final String dataSource;

	public DataManageObject() throws NamingException, SystemException {
		this(null);
	}

	public DataManageObject(String dbName) throws NamingException, SystemException {
		dataSource = dbName == null || dbName.length() == 0 ? DataSourceCenter.getInstance().getSourceName() : dbName;
	}

	public Connection getConnection() throws SQLException {
		return DataSourceCenter.getInstance().getConnection(dataSource);
	}

	public String getOID() {
		return new SequenceGenerator().generate();
	}

	/** n distinct new keys. */
	public String[] getOIDs(int n) {
		return new SequenceGenerator().generate(null, n);
	}

	public void beforeCallMethod(String className, String methodName, Object[] args) {
		Logger.debug("enter " + className + "." + methodName);
	}

	public void afterCallMethod(String className, String methodName, Object[] args) {
		Logger.debug("leave " + className + "." + methodName);
	}
}
