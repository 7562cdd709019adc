// Stand-in for the platform's cross-database layer: wraps the driver's connection, statements and
// result sets with java.lang.reflect.Proxy so that they are CrossDBConnection,
// CrossDBPreparedStatement and CrossDBResultSet.
package nc.jdbc.framework.crossdb;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Each proxy call runs invoke: getPConnection returns the wrapped object, enableSQLTranslator does
 * nothing, getBlobBytes reads a Blob or byte column whole, and other calls pass through,
 * statements and result sets rewrapped.
 */
public class CrossDBWrapper implements InvocationHandler {
	private final Object target;

	private CrossDBWrapper(Object target) {
		this.target = target;
	}

	public static CrossDBConnection wrap(Connection con) {
		return (CrossDBConnection) make(con, CrossDBConnection.class);
	}

	private static Object make(Object target, Class<?> type) {
		return Proxy.newProxyInstance(CrossDBWrapper.class.getClassLoader(), new Class<?>[] { type }, new CrossDBWrapper(target));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (name.equals("getPConnection"))
			return target;
		if (name.equals("enableSQLTranslator"))
			return null;
		if (name.equals("getBlobBytes"))
			return blobBytes((ResultSet) target, (Integer) args[0]);
		Object result;
		try {
			result = method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		if (result instanceof PreparedStatement)
			return make(result, CrossDBPreparedStatement.class);
		if (result instanceof Statement)
			return make(result, Statement.class);
		if (result instanceof ResultSet)
			return make(result, CrossDBResultSet.class);
		return result;
	}

	private static byte[] blobBytes(ResultSet rs, int column) throws Exception {
		Object value = rs.getObject(column);
		if (value instanceof Blob) {
			try (InputStream in = ((Blob) value).getBinaryStream()) {
				return in.readAllBytes();
			}
		}
		return (byte[]) value;
	}
}
