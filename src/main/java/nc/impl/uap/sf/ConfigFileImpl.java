/*
 * Server-side access to installation and account configuration. Paths are built from the
 * nc.server.location runtime property, which is read once per instance into ncHome. Version data
 * comes from webapps/nc_web/install.prop and client UI files from ierp/bin. Account data is read
 * and saved through AccountXMLUtil, and getAvailableAccountDsNames and getAccountByCode filter the
 * accounts it returns. Other calls delegate to ConfigParserOnServer or the account calendar.
 */
package nc.impl.uap.sf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import nc.bd.accperiod.AccountCalendar;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.bs.sm.login.AccountXMLUtil;
import nc.bs.sm.login.ConfigParserOnServer;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IConfigFileService;
import nc.vo.bd.period.AccperiodVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.CP_DSN_LANG_VO;
import nc.vo.sm.config.ConfigParameter;
import nc.vo.sm.login.ConfigParser;

public class ConfigFileImpl implements IConfigFileService {
	private final String ncHome =  RuntimeEnv.getInstance().getProperty("nc.server.location");
	// Reinterprets each char as a single byte and decodes with the platform charset
	private static String gb2Unicode(String src){
		src = spaceToNull(src);
		if(src == null)
			return null;
		
		char[] c = src.toCharArray();
		int n = c.length;
		byte[] b = new byte[n];
		for(int i = 0; i < n; i++){
			b[i] = (byte)c[i];
		}
		return new String(b);	
	}
	
	public ConfigFileImpl() {
		super();
	}

	/**
	 * @see nc.itf.uap.sf.IConfigFileService#getConfigParser()
	 */
	public ConfigParser getConfigParser() throws SystemFrameworkException {
		try {
			return ConfigParserOnServer.getConfigParser();
		} catch (Exception e) {
			Logger.error("Error", e);
			throw new SystemFrameworkException("ConfigParser::getConfigParser() Exception!");
		}
	}

	/**
	 * If install.prop is missing or unreadable, the error is printed and thrown as a
	 * SystemFrameworkException.
	 */
	public String getVersion() throws SystemFrameworkException{		
      Properties p = new Properties();
	  // The stream is closed in the inner finally, so it is released even when load fails and
	  // before the catch rethrows.
	  try{
        FileInputStream ins=new FileInputStream(ncHome+"/webapps/nc_web/install.prop");
        try{
          p.load(ins);
        }
        finally{ins.close();}
      }
      catch(Exception ex){ex.printStackTrace();throw new SystemFrameworkException("ConfigFile::getVersion() Exception!");}
	  // Returns null when the name key is absent or empty.
	  return gb2Unicode(p.getProperty("name"));
	}

	public String getVersionCode() throws SystemFrameworkException{		
      Properties p = new Properties();
	  try{
        FileInputStream ins=new FileInputStream(ncHome+"/webapps/nc_web/install.prop");
        try{
          p.load(ins);
        }
        finally{ins.close();}
      }
      catch(Exception ex){ex.printStackTrace();throw new SystemFrameworkException("ConfigFile::getVersionCode() Exception!");}
	  // Same read as getVersion, but returns the value of the version key.
	  return gb2Unicode(p.getProperty("version"));
	}


	 /**
	  * True only when the calendar finds a year period for the date and that period has a begin
	  * date. A BusinessException is logged and also yields false, while other exceptions
	  * propagate.
	  */
	 public boolean isValidDate(UFDate date) throws SystemFrameworkException{
		try {
			AccountCalendar calendar = AccountCalendar.getInstance();
			calendar.setDate(date);
			AccperiodVO accperiod = calendar.getYearVO();
			if(accperiod == null)
				return false;
			else if(accperiod.getBegindate() != null)
				return true;
			else
			    return false;
		} catch (BusinessException e) {
			Logger.error("Error", e);
		}
		return false;
	}
	 
	 /**
	  * Only null and "" map to null; a blank string such as "  " is trimmed to "" and returned.
	  */
	 private static String spaceToNull(String str) {
			if (str == null || str.length() == 0) {
				return null;
			} else {
				return str.trim();
			}
		}
	/**
	 * @see nc.itf.uap.sf.IConfigFileService#getAccountConfigPara()
	 * @return
	 * @throws SystemFrameworkException
	 */
	public ConfigParameter getAccountConfigPara() throws SystemFrameworkException{
		return AccountXMLUtil.getConfigParameter();
	}
	/**
	 * @see nc.itf.uap.sf.IConfigFileService#saveAccountConfigPara(ConfigParameter)
	 * @param cp
	 * @throws SystemFrameworkException
	 */
	public void saveAccountConfigPara(ConfigParameter cp)
			throws SystemFrameworkException  {		
		AccountXMLUtil.saveConfigParameter(cp);
	}
	
	/**
	 * Keeps accounts whose data source name is not blank, that are not locked, and whose dates
	 * frame today. before and after are strict, so an account that becomes effective today or
	 * expires today is still kept.
	 */
	public String[] getAvailableAccountDsNames() throws BusinessException{
		ConfigParameter config = getAccountConfigPara();
		Account[] accounts = config.getAryAccounts();
		int count = ( accounts == null) ? 0 : accounts.length;
		ArrayList al = new ArrayList();
		for( int i = 0 ; i < count; i++ ){
			String dsName = accounts[ i ].getDataSourceName();
			if( dsName != null && dsName.trim().length() != 0 && !accounts[i].isLocked() ){
				UFDate effect = accounts[ i ].getEffectDate();
				UFDate expireDate = accounts[ i ].getExpireDate();
				UFDate current = new UFDate( new Date());

				if(current.before(effect) || current.after(expireDate))	
					continue;
					
				al.add( dsName );
			}
		}
		return (String[])al.toArray(new String[ al.size( ) ]);
	}
	
	/**
	 * @see nc.itf.uap.sf.IConfigFileService#getCP_DSN_LANG()
	 * @return
	 * @throws BusinessException
	 */
	public CP_DSN_LANG_VO getCP_DSN_LANG() throws BusinessException {		
		return AccountXMLUtil.getCP_DSN_LANG();
			
	}
	/**
	 * @see nc.itf.uap.sf.IConfigFileService#findDatasource()
	 * @throws BusinessException*/
	public String[] findDatasource() throws BusinessException{
		return AccountXMLUtil.findDataSource( );
	}
	
	/**
	 * Returns the first account whose code equals accountCode, or null when none matches or the
	 * account list is null.
	 */
	public Account getAccountByCode(String accountCode) throws BusinessException{
		Account account = null;
		ConfigParameter cp = getAccountConfigPara();
		Account[] accounts = cp.getAryAccounts();
		int count = (accounts == null) ? 0 : accounts.length;
		for(int i = 0; i < count; i++){
			if(accounts[i].getAccountCode().equals(accountCode)){
				account = accounts[i];
				break;
			}
		}
		return account;
	}

	@Override
	public byte[] getClientUIConfigFile() throws BusinessException {
		// As with customMenu.xml below, a missing file yields null rather than an exception.
		String clientUIFilePath = ncHome + "/ierp/bin/clientui.xml";
		return getFileBytes(clientUIFilePath);
	}

	@Override
	public byte[] getClientCustomMenuConfigFile() throws BusinessException {
		String filePath = ncHome + "/ierp/bin/customMenu.xml";
		return getFileBytes(filePath);
	}

	/**
	 * Returns null when the file does not exist. Otherwise it reads the file into memory in
	 * 1024-byte chunks and wraps any read failure, with its cause attached, in a
	 * BusinessException.
	 */
	private byte[] getFileBytes(String filePath) throws BusinessException {
		File f = new File(filePath);
		if(f.exists()){
			FileInputStream fis = null;
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				fis = new FileInputStream(f);
				byte[] buf = new byte[1024];
				int len = -1;
				while((len = fis.read(buf)) != -1){
					baos.write(buf, 0, len);
				}
				return baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
				throw new BusinessException(e.getMessage(),e);
			}finally{
				// Close failures are ignored so they cannot replace the returned bytes or the
				// exception already being thrown.
				try {
					if(fis!=null)
						fis.close();
					if(baos!=null)
						baos.close();
				} catch (IOException e) {}
			}
		}
		return null;
	}
}
