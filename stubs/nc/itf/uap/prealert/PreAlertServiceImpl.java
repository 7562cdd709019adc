// Stand-in for the pre-alert module's service: the alerts of a function node in a corp are named in
// <home>/ierp/bin/prealert.properties, read at each call: <pk_corp>.<fun_code> = the files of each
// alert, alerts separated by ";", the files of an alert by ",". No file or no key gives no alert.
// The book, date, data source and user have no effect here.
package nc.itf.uap.prealert;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import nc.bs.framework.common.RuntimeEnv;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

public class PreAlertServiceImpl implements IPreAlertService {
	public static final String SETTINGS = "ierp/bin/prealert.properties";

	public String[][] getMessageAlertFileNameByEnter(String pkCorp, String funcCode, String pkGlOrgBook, UFDate date,
			String dsName, String userId) throws BusinessException {
		File file = new File(RuntimeEnv.getInstance().getNCHome(), SETTINGS);
		Properties props = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException e) {
				throw new BusinessException("cannot read " + file + ": " + e.getMessage(), e);
			}
		}
		String value = props.getProperty(pkCorp + "." + funcCode, "").trim();
		if (value.length() == 0)
			return new String[0][];
		String[] alerts = value.split(";");
		String[][] files = new String[alerts.length][];
		for (int i = 0; i < alerts.length; i++) {
			files[i] = alerts[i].trim().split("\\s*,\\s*");
		}
		return files;
	}
}
