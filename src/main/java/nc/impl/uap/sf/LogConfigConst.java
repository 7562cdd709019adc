/*
 * Supplies the operate-log insert batch size and period. Both are read once, in the static
 * initializer, from operatelog-config.properties under the server location. If the file cannot be
 * opened, properties stays null and both getters return 300.
 */
package nc.impl.uap.sf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;

public class LogConfigConst {
	private static final String ncHome = RuntimeEnv.getInstance().getProperty(
			"nc.server.location");
	private static final String log_config = ncHome
	+ "/ierp/bin/operatelog-config.properties";
	private static Properties properties;
	static {
		InputStream in = null;
		try {
			in = new FileInputStream(log_config);
			try {
				// The table is created before load, so a failed load leaves it empty and the
				// getters fall back to the defaults.
				properties = new Properties();
				properties.load(in);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.error(e.getMessage(), e);
		}
	}
	public static final String OPERATELOG_INSERTMODE_BATCHNUM = "operatelog.insertMode.batchnum";
	public static final String OPERATELOG_INSERTMODE_PIEROD = "operatelog.insertMode.period";
	//默认的批次大小
	private static int BATCHNUM = 300;
	private static int TIMEPERIOD = 300;

	public static Integer getBatchnum() {
		if (properties != null) {
			String batchnum = properties
					.getProperty(OPERATELOG_INSERTMODE_BATCHNUM);
			if (batchnum == null || batchnum.equals("")) {
				return BATCHNUM;
			}
			try {
				// For example, "500" gives 500. "5x" throws, is logged at info level, and the
				// getter returns 300.
				return Integer.valueOf(batchnum);
			} catch (Exception e) {
				Logger
						.info("读取配置文件参数"
								+ OPERATELOG_INSERTMODE_BATCHNUM + "失败"
								+ e.getMessage());
				return BATCHNUM;
			}
		} else {
			return BATCHNUM;
		}

	}
	public static Integer getTimePeriod() {
		if (properties != null) {
			String timePeirod = properties
					.getProperty(OPERATELOG_INSERTMODE_PIEROD);
			if (timePeirod == null || timePeirod.equals("")) {
				return TIMEPERIOD;
			}
			try {
				return Integer.valueOf(timePeirod);
			} catch (Exception e) {
				Logger
						.info("读取配置文件参数"
								+ OPERATELOG_INSERTMODE_PIEROD + "失败"
								+ e.getMessage());
				return TIMEPERIOD;
			}
		} else {
			return TIMEPERIOD;
		}

	}
}
