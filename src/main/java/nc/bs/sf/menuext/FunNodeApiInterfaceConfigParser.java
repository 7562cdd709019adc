/*
 * Builds a registry that maps function nodes to API interface and implementation class names. It
 * looks in each module directory under the server location for a META-INF/uiapi folder and
 * SAX-parses every .xml file in that folder and its subfolders. The constructor runs the whole
 * scan, so the first getInstance call fills configInfo and later callers get the same object. One
 * lazily built XMLReader and one handler are reused for every file, and the handler registers each
 * api entry as its element closes. A file that fails to parse is logged and skipped, and the scan
 * moves on to the next file.
 */
package nc.bs.sf.menuext;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.vo.sf.menuext.FuncNodeApiInterfaceConfigInfo;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

@SuppressWarnings({ "rawtypes", "deprecation" })
public class FunNodeApiInterfaceConfigParser {

  /**
   * 实现xml解析的处理逻辑
   */
  private class FuncNodeApiParseHandler extends DefaultHandler{
    /**
     * Holds the character data of the current api element; it is cleared when each api element
     * starts, so at its end it holds that element's body.
     */
    private StringBuilder sbText = new StringBuilder();
    /**
     * Set from the enclosing node element's nodeClass attribute and kept for every api child until
     * that node closes.
     */
    private transient String nodeClass = null;
    private transient String strInterfaceClassName = null;
    private transient String strImplementClassName = null;

    /*
     * 处理解析元素的开始事件
     */
    public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {

      // Element and attribute names are compared case-insensitively, so NODE and node both match.
      if ("node".equalsIgnoreCase(qName)) {
        // A null attribute list is treated as having no attributes.
        int len = (attributes == null) ? 0 : attributes.getLength();
        for (int i = 0; i < len; i++) {
          if ("nodeClass".equalsIgnoreCase(attributes.getQName(i))) {
            this.nodeClass = attributes.getValue(i);
          }          
        }
      }
      else if ("api".equalsIgnoreCase(qName)) {
        int len = (attributes == null) ? 0 : attributes.getLength();
        for (int i = 0; i < len; i++) {
          if ("interface".equalsIgnoreCase(attributes.getQName(i))) {
            this.strInterfaceClassName = attributes.getValue(i);
          }
        }
        // Drops text gathered before this api element, such as whitespace between tags, so only
        // this element's own body is read.
        sbText.setLength(0);
      }
    }

    /*
     * 处理解析元素的结束事件
     */
    public void endElement(String uri, String localName, String qName)
                    throws SAXException {
      // For example, node nodeClass="A" containing api interface="I" with body Impl registers (A,
      // I, Impl); the body is passed untrimmed, and interface and impl are cleared so the next api
      // cannot reuse them.
      if ("api".equalsIgnoreCase(qName)) {
        this.strImplementClassName = sbText.toString();
        configInfo.register(nodeClass, this.strInterfaceClassName, this.strImplementClassName);
        strInterfaceClassName = null;
        strImplementClassName = null;
      }else if("node".equalsIgnoreCase(qName)){
        nodeClass = null;
        strInterfaceClassName = null;
        strImplementClassName = null;
      }
    }

    /**
     * SAX may deliver one text body in several chunks; appending joins them.
     */
    public void characters(char[] ch, int start, int length)
                    throws SAXException {
      sbText.append(ch, start, length);
    }

  }

  // Filled by the handler during construction and handed out by the getter.
  private FuncNodeApiInterfaceConfigInfo configInfo = new FuncNodeApiInterfaceConfigInfo();
  private static final String DEFAULT_PARSER_NAME = "org.apache.xerces.parsers.SAXParser";
  // Read once when the class loads; the modules root is built from it.
  private static final String ncHome = RuntimeEnv.getInstance().getProperty("nc.server.location");
  // Read and written only under the class lock in getInstance.
  private static FunNodeApiInterfaceConfigParser instance = null;
  // Created for the first parsed file and reused for every file after it.
  private XMLReader xmlReader = null;

  // Private, and runs the full scan, so an instance is complete once it is returned.
  private FunNodeApiInterfaceConfigParser() {
    parse();
  }

  // The check and the creation share the class lock, so concurrent first calls trigger only one
  // scan, and the first caller bears its cost.
  public static FunNodeApiInterfaceConfigParser getInstance(){
    synchronized(FunNodeApiInterfaceConfigParser.class){
      if(instance == null)
        instance = new FunNodeApiInterfaceConfigParser();
    }
    return instance;
  }

  /**
   * 扫描各模块目录下 META-INF/uiapi 中的配置文件。
   */
  private void parse(){
    // Only the direct subdirectories of modules are checked; inside each one, only META-INF/uiapi
    // is searched.
    String strDir = ncHome + "/modules";
    File dir = new File(strDir);
    File[] files = dir.listFiles(new FileFilter(){
      public boolean accept(File pathname) {
        return pathname.isDirectory();
      }
    });
    // listFiles returns null when the directory is missing or unreadable; that case counts as
    // having no modules.
    int fCount = (files == null)? 0:files.length;
    String path = null,configDir = null;
    File f = null;
    File file= null;
    for (int i = 0; i < fCount; i++) {
      file = files[i];
      path = file.getPath();
      configDir = path + "/META-INF/uiapi/";
      f = new File(configDir);
      // Modules without a uiapi folder are skipped.
      if(f.exists()){
        parseDir(f);
      }
    }

  }

  /**
   * 分析目录中的所有配置文件。
   * @param dir java.io.File
   */
  private void parseDir(File dir) {
    // Keeps subdirectories and files whose trimmed name ends in .xml in any letter case, for
    // example "API.XML".
    File[] fc = dir.listFiles(new FileFilter() {
      public boolean accept(File f) {
        String name = f.getName();
        return (f.isDirectory()
                        || name.trim().toLowerCase().endsWith(".xml"));
      }
    });
    int count = (fc == null? 0:fc.length);
    for (int i = 0; i < count; i++) {
      // Recurses into subdirectories, so files at any depth under uiapi are parsed.
      if (fc[i].isDirectory())
        parseDir(fc[i]);
      else
        parseConfigFile(fc[i].getPath());
    }
  }

  /**
   * 解析配置文件的内容
   *
   * @param fileName java.lang.String 配置文件的全路径
   */
  private void parseConfigFile(String fileName) {
	FileInputStream reader = null;
    try {
      File f = new File(fileName);
      if (f.exists()) {
        reader = new FileInputStream(fileName);
        // The handler registers entries as it goes, so entries read before a mid-file error stay
        // in configInfo.
        getXMLReader().parse(new InputSource(reader));
      }
    }catch (Exception e) {
      Logger.error("解析配置文件出错：" + fileName);
      Logger.error(e.getMessage(), e);
    }finally {
      // Closes the stream whether parsing succeeded or not.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ioe) {
          Logger.error(ioe.getMessage(), ioe);
        }
      }
    }
  }

  /**
   * 得到可重用的SAX解析器。
   * @return org.xml.sax.XMLReader
   */
  private XMLReader getXMLReader() throws Exception{
    if (xmlReader==null) {
      try {
        xmlReader = XMLReaderFactory.createXMLReader(DEFAULT_PARSER_NAME);
        // 禁止解析外部实体
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // One handler instance serves every file, so its fields carry over from one file to the
        // next.
        xmlReader.setContentHandler(new FuncNodeApiParseHandler());
      }catch(Exception e){
        Logger.error(e.getMessage(), e);
        // Rethrown so parseConfigFile logs it together with the file name.
        throw e;
      }
    }
    return xmlReader;
  }

  /**
   * 得到API接口的配置信息
   *
   * @return nc.vo.sf.menuext.FuncNodeApiInterfaceConfigInfo
   */
  public FuncNodeApiInterfaceConfigInfo getFuncNodeApiInterfaceConfigInfo() {
    // Returns the same object the handler filled, not a copy.
    return configInfo;
  }

}
