/*
 * Loads menu extension mappings from the single file ierp/ext/funcMenuExtConfig.xml under the
 * server location into a FuncMenuExtConfigInfo. The constructor runs the parse, and getInstance
 * creates the singleton under the class lock. If the file is missing, the registry stays empty.
 * Parse errors are logged and rethrown, so getInstance throws, instance stays null and a later
 * call tries again. Each extclass is registered under the node class, or under the function code
 * when no node class is set.
 */
package nc.bs.sf.menuext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.vo.sf.menuext.FuncMenuExtConfigInfo;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class MenuExtParser {
  private class MenuExtParseHandler extends DefaultHandler {
    /**
     * Cleared when an extclass or nodeclass element starts, so at that element's end it holds only
     * its body.
     */
    private StringBuilder sbText = new StringBuilder();

    /**
     * Taken from the funcMenuExt attribute and used as the key only when nodeClass is empty.
     */
    private transient String funCode = null;

    /**
     * May come from the funcMenuExt attribute or from a nodeclass child element; whichever is read
     * later wins.
     */
    private transient String nodeClass = null;

    private transient String extClass = null;

    /*
     * 处理解析元素的开始事件
     */
    public void startElement(String uri, String localName, String qName,
        Attributes attributes) throws SAXException {

      // Names are compared case-insensitively.
      if ("funcMenuExt".equalsIgnoreCase(qName)) {
        int len = (attributes == null) ? 0 : attributes.getLength();
        for (int i = 0; i < len; i++) {
          if ("nodeClass".equalsIgnoreCase(attributes.getQName(i))) {
            this.nodeClass = attributes.getValue(i);
          }else if("funCode".equalsIgnoreCase(attributes.getQName(i))){
        	this.funCode = attributes.getValue(i);
          }
        }
      } else if ("extclass".equalsIgnoreCase(qName) || "nodeclass".equalsIgnoreCase(qName)) {
        sbText.setLength(0);
      }
    }

    /*
     * 处理解析元素的结束事件
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException {
      // A nodeclass child element replaces the attribute value, untrimmed.
      if("nodeclass".equalsIgnoreCase(qName)){
        this.nodeClass = sbText.toString();
      }else if ("extclass".equalsIgnoreCase(qName)) {
        this.extClass = sbText.toString();
        // Example: funCode="F" with extclass X and no node class registers (F, X); adding
        // nodeClass="N" registers (N, X); if both are blank, nothing is registered.
        if(this.nodeClass!=null&&this.nodeClass.trim().length()>0)
        	funcMenuExtConfigInfo.register(this.nodeClass, this.extClass);
        else if(this.funCode!=null&&this.funCode.trim().length()>0)
        	funcMenuExtConfigInfo.register(this.funCode, this.extClass);
        // Only extClass is cleared, so several extclass children of one funcMenuExt share the same
        // key.
        extClass = null;
      } else if ("funcMenuExt".equalsIgnoreCase(qName)) {
    	// Leaving funcMenuExt resets all values before the next entry.
    	funCode = null;
        nodeClass = null;
        extClass = null;
      }
    }

    /**
     * Joins text that arrives in several chunks.
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException {
      sbText.append(ch, start, length);
    }

  }
  private static final String DEFAULT_PARSER_NAME = "org.apache.xerces.parsers.SAXParser";
  /**
   * A fixed path read once when the class loads.
   */
  private static final String URL_CONFIG = RuntimeEnv.getInstance().getProperty("nc.server.location")
      + "/ierp/ext/funcMenuExtConfig.xml";

  private FuncMenuExtConfigInfo funcMenuExtConfigInfo = new FuncMenuExtConfigInfo();

  private static MenuExtParser instance = null;

  private MenuExtParser() throws Exception {
    parse();
  }

  private void parse() throws Exception {
	FileInputStream reader = null;
    try {
      File f = new File(URL_CONFIG);
      // A missing file is not an error; the registry just stays empty.
      if (f.exists()) {
        XMLReader xmlReader = XMLReaderFactory
            .createXMLReader(DEFAULT_PARSER_NAME);
        // 禁止解析外部实体
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Each parse builds a new reader and a new handler.
        xmlReader.setContentHandler(new MenuExtParseHandler());
        reader = new FileInputStream(URL_CONFIG);
        xmlReader.parse(new InputSource(reader));
      }
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      // The exception propagates through the constructor, so getInstance throws and instance stays
      // null.
      throw e;
    } finally {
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
   * Returns the live registry, not a copy.
   */
  public FuncMenuExtConfigInfo getFuncMenuExtConfigInfo() {
    return funcMenuExtConfigInfo;
  }

  public static MenuExtParser getInstance() throws Exception {
    // The check and the creation share the lock, so the file is parsed once after the first
    // success.
    synchronized (MenuExtParser.class) {
      if (instance == null)
        instance = new MenuExtParser();
    }
    return instance;
  }

}
