// Stand-in for the platform's factory of native-connection extractors. The data sources here hand
// out the driver's connections with no pool around them, so the connection given is the driver's.
package nc.jdbc.framework.crossdb.nativejdbc;

public class NativeJdbcExtractorFactory {
	public static NativeJdbcExtractor createJdbcExtractor() {
		return con -> con;
	}
}
