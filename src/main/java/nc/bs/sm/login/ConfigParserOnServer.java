/*
 * Reads administrator function nodes from config.xml with a SAX parser, and login settings from
 * systemconfig.xml; both files sit under nc.server.location. The class is its own ContentHandler,
 * so startElement, characters and endElement fill the lists while parse() runs. The constructor
 * parses at once, and the public getters parse again only while m_parsed is false. getConfigParser
 * builds one shared ConfigParser from a new instance and keeps it for the rest of the process.
 */
package nc.bs.sm.login;

import java.io.FileReader;
import java.io.Serializable;
import java.util.LinkedList;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.vo.sm.login.ConfigParser;
import nc.vo.sm.login.SystemConfig;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 服务器端config.xml解析器
 */
public class ConfigParserOnServer extends DefaultHandler implements
		Serializable {
	private LinkedList m_sysAdmPower = null;

	private LinkedList m_sysAdmPowerClass = null;

	private LinkedList m_sysAdmPowerName = null;

	private LinkedList m_accAdmPower = null;

	private int m_claimingInterval = -1;

	private StringBuffer m_content = null;

	private boolean m_parsed = false;

	/**
	 * Static, so the section opened last is shared by every instance and kept between parses. It
	 * starts at 0, and a Func read while it is 0 is ignored.
	 */
	private static int m_tag;

	private static final int SYS_ADM_POWER = 1;

	private static final int ACC_ADM_POWER = 2;

	private static final String URL_CONFIG = RuntimeEnv.getInstance()
			.getProperty("nc.server.location")
			+ "/ierp/bin/config.xml";

	private static final String URL_SYSTEM_CONFIG = RuntimeEnv.getInstance()
			.getProperty("nc.server.location")
			+ "/ierp/bin/systemconfig.xml";

	// SAX解析器类名
	private final static String DEFAULT_PARSER_NAME = "org.apache.xerces.parsers.SAXParser";

	// 产品代码
	private String m_productCode = null;

	private static ConfigParser cp = null;

/**
 * ConfigParserOnServer 构造子。
 */
public ConfigParserOnServer() {
	super();
	// m_parsed is always false here, so every construction reads both files.
	if (!this.m_parsed) {
		this.parse();
	}
}
/**
 * 覆盖父类方法
 * 
 * @param chars
 *            char[]
 * @param start
 *            int
 * @param len
 *            int
 * @exception org.xml.sax.SAXException
 */
public void characters(char[] chars, int start, int len) throws SAXException {
	// m_content gets a new buffer at each start tag, so at an end tag it holds only the text read
	// since the latest start tag.
	this.m_content.append(chars, start, len);
}
/**
 * 覆盖父类方法
 * 
 * @param uri
 *            java.lang.String
 * @param localName
 *            java.lang.String
 * @param name
 *            java.lang.String
 * @exception org.xml.sax.SAXException
 */
public void endElement(String uri, String localName, String name)
		throws SAXException {
	// get function node
	if (name.equals("Func")) {
		// A Func is filed under whichever of SysAdmPower or AccountAdmPower opened last. For
		// example, <SysAdmPower><Func>x</Func></SysAdmPower> adds x to the system-administrator
		// list.
		switch (ConfigParserOnServer.m_tag) {
		case ConfigParserOnServer.SYS_ADM_POWER:
			this.getSysAdmPower().add(this.m_content.toString());
			break;

		case ConfigParserOnServer.ACC_ADM_POWER:
			this.getAccAdmPower().add(this.m_content.toString());
			break;

		default:
			break;
		}
	}
	// get functionclass
	else if (name.equals("FuncClass")) {
		// FuncClass and FuncName always go to the system-administrator lists, whatever section
		// they appear in.
		this.getSysAdmPowerClass().add(this.m_content.toString());
	}
	//get functionname
	else if (name.equals("FuncName")) {
		this.getSysAdmPowerName().add(this.m_content.toString());
	}
}
/**
 * 返回配置文件中账套管理员权限节点号
 * 
 * @return java.util.LinkedList
 */
public LinkedList getAccAdmPower() {
	// Lists are created on first use, so these getters return a non-null list even before any
	// parse.
	if (this.m_accAdmPower == null) {
		this.m_accAdmPower = new LinkedList();
	}

	return this.m_accAdmPower;
}
/**
 * 返回config.xml文件中账套管理员节点号
 * @return java.lang.String[]
 */
public String[] getAccountAdmFuncNodes() {
	if (!this.m_parsed) {
		this.parse();
	}
	return (String[]) (this.getAccAdmPower().toArray(new String[0]));
}
/**
 * Accessor method.
 * 
 * @return int
 */
public int getClaimingInterval() {
	if (!this.m_parsed) {
		this.parse();
	}

	return this.m_claimingInterval;
}
/**
 * @return java.lang.String
 */
public String getProductCode() {
	if (!this.m_parsed) {
		this.parse();
	}

	return this.m_productCode;
}
/**
 * 返回配置文件中系统管理员权限节点号
 * 
 * @return java.util.LinkedList
 */
public LinkedList getSysAdmPower() {
	if (this.m_sysAdmPower == null) {
		this.m_sysAdmPower = new LinkedList();
	}

	return this.m_sysAdmPower;
}
/**
 * 返回config.xml文件中系统管理员节点类名
 * 
 * @return java.util.LinkedList
 */
public LinkedList getSysAdmPowerClass() {
	if (this.m_sysAdmPowerClass == null) {
		this.m_sysAdmPowerClass = new LinkedList();
	}

	return this.m_sysAdmPowerClass;
}
/**
 * 返回config.xml文件中系统管理员节点功能的名称，用来登陆界面上的帮助提示
 * 
 * @return java.util.LinkedList
 */
public LinkedList getSysAdmPowerName() {
	if (this.m_sysAdmPowerName == null) {
		this.m_sysAdmPowerName = new LinkedList();
	}

	return this.m_sysAdmPowerName;
}
/**
 * 返回config.xml文件中系统管理员节点类名
 * @return java.lang.String[]
 */
public String[] getSystemAdmFuncClasses() {
	if (!this.m_parsed) {
		this.parse();
	}
	return (String[]) (this.getSysAdmPowerClass().toArray(new String[0]));
}
/**
 * 返回config.xml文件中系统管理员节点功能的名称
 * @return java.lang.String[]
 */
public String[] getSystemAdmFuncNames(){
	if (!this.m_parsed) {
		this.parse();
	}
	return (String[]) (this.getSysAdmPowerName().toArray(new String[0]));
}
/**
 * 返回config.xml文件中系统管理员节点号
 * @return java.lang.String[]
 */
public String[] getSystemAdmFuncNodes(){
	if (!this.m_parsed) {
		this.parse();
	}
	return (String[]) (this.getSysAdmPower().toArray(new String[0]));
}
/**
 * 解析
 */
protected void parse() {
	// try-with-resources closes the reader. A missing file, a parse error or a missing SAXParser
	// class is logged, and the method goes on with whatever the lists hold so far.
	try (FileReader reader = new FileReader(ConfigParserOnServer.URL_CONFIG)) {
		XMLReader xmlReader = XMLReaderFactory.createXMLReader(ConfigParserOnServer.DEFAULT_PARSER_NAME);
		xmlReader.setContentHandler(this);
		xmlReader.parse(new InputSource(reader));
		// Node numbers and class names are paired by position, so their counts must match. A
		// mismatch is only logged, and the lists stay as read.
		if (this.getSysAdmPower().size() != this.getSysAdmPowerClass().size()) {
			throw new Exception("系统管理员权限的节点号和节点类名不相等");
		}
	} catch (Exception e) {
		Logger.error("Error", e);
	}
	// Once this method reaches its end, m_parsed is true even if config.xml failed, so the getters
	// do not retry.
	SystemConfig sc = SystemConfig.load(ConfigParserOnServer.URL_SYSTEM_CONFIG);
	this.m_claimingInterval = sc.getClaimingInterval();
	this.m_autoLogoutTime = sc.getAutoLogoutTime();
	this.m_LoginUIType = sc.getLoginUIType();

	this.m_parsed = true;
}
/**
 * 覆盖父类方法
 * 
 * @param uri
 *            java.lang.String
 * @param localName
 *            java.lang.String
 * @param name
 *            java.lang.String
 * @param attributes
 *            org.xml.sax.Attributes
 * @exception org.xml.sax.SAXException
 */
public void startElement(String uri, String localName, String name,
		Attributes attributes) throws SAXException {
	// -- create a clear character buffer
	this.m_content = new StringBuffer();

	// -- record the tag
	if (name.equals("SysAdmPower")) {
		ConfigParserOnServer.m_tag = ConfigParserOnServer.SYS_ADM_POWER;
	} else if (name.equals("AccountAdmPower")) {
		ConfigParserOnServer.m_tag = ConfigParserOnServer.ACC_ADM_POWER;
	}
}

	/**
	 * These fields are declared below the constructor, but instance initializers run before any
	 * constructor body, so the values parse() assigns are not overwritten by these defaults.
	 */
	private int m_autoLogoutTime = 0;

	// 登陆界面类型
	private String m_LoginUIType = "0";

	public int getAutoLogoutTime() {

		// Returns this instance's field, read from systemconfig.xml by parse.
		return m_autoLogoutTime;
	}

	public static synchronized ConfigParser getConfigParser() {

		// Built once under the class lock, and later calls return the same object, so changes to
		// either file after that are not seen. The four lists are the same objects the temporary
		// instance filled, not copies.
		if (cp == null) {
	
			ConfigParserOnServer cpos = new ConfigParserOnServer();
	
			cp = new ConfigParser();
	
			cp.m_sysAdmPower = cpos.getSysAdmPower();
			cp.m_sysAdmPowerClass = cpos.getSysAdmPowerClass();
			cp.m_sysAdmPowerName = cpos.getSysAdmPowerName();
			cp.m_accAdmPower = cpos.getAccAdmPower();
	
			// systemconfig.xml is read again here. Some of the values copied from it, such as the
			// maximum login failures and the login-info interface, are not kept on the instance.
			SystemConfig sc = SystemConfig.load(ConfigParserOnServer.URL_SYSTEM_CONFIG);
			cp.m_maxLoginFailure = sc.getMaxLoginFailure();
	
			cp.m_claimingInterval = sc.getClaimingInterval();
	
			cp.m_autoLogoutTime = sc.getAutoLogoutTime();
	
			cp.m_LoginUIType = sc.getLoginUIType();
		
			cp.m_LoginInfoItf = sc.getLoginInfoItf();
		

		}

		return cp;
	}

	public String getLoginUIType() {
		if (!this.m_parsed) {
			this.parse();
		}
		return m_LoginUIType;
	}
}
