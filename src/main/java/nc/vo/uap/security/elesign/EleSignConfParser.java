/*
 * Loads the electronic-signature provider configuration from ierp/bin/signature.xml under the NC
 * home and caches it in one shared parser instance. getEleSignConf parses on its first call, and
 * the SAX callbacks then build the result. startElement creates the config at confroot and a
 * ProviderInfo per provider, characters collects text into sb, and endElement copies the trimmed
 * text into the current provider or the config. A missing file yields an empty config; a parse
 * error leaves conf null, so the next call parses again.
 */
package nc.vo.uap.security.elesign;

import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nc.bs.framework.common.RuntimeEnv;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <b> 电子签名服务提供者SAX解析器 </b>
 * <p>
 * 电子签名服务提供者SAX解析器
 * </p>
 * 
 * 
 */
public class EleSignConfParser extends DefaultHandler {
	/**
	 * Created on the first getInstance call and shared, so the cached conf is parsed again only
	 * while it is null.
	 */
	private static EleSignConfParser instance = null; // SAX解析器单例对象

	private EleSignConf conf = null; // 数据存取对象

	/**
	 * Provider being filled between its start and end tags; null outside one, so param tags found
	 * there are ignored.
	 */
	private ProviderInfo proInfo = null;

	/**
	 * SAX may deliver one element's text in several chunks, so they are joined here until
	 * endElement reads them.
	 */
	private StringBuilder sb = new StringBuilder(); // 临时数据

	/**
	 * 获得SAX解析器实例对象
	 * 
	 * 
	 * @return SAX解析器实例对象
	 */
	public static EleSignConfParser getInstance() {
		if (null == instance) {
			synchronized (EleSignConfParser.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (null == instance) {
					instance = new EleSignConfParser();
				}
			}
		}
		return instance;
	}

	/**
	 * 获得电子签名配置对象实例
	 * 
	 * 
	 * @return 电子签名配置对象
	 */
	public synchronized EleSignConf getEleSignConf() {
		// 若构造参数对象实例没有初始化，则进行初始化
		if (null == conf) {
			// The method is synchronized, so only one thread at a time runs the parse that fills
			// this handler's shared fields.
			parse();
		}
		return conf;
	}

	/**
	 * 解析ierp/bin/signature.xml文件，获得电子签名服务配置信息
	 */
	private void parse() {
		File f = new File(RuntimeEnv.getInstance().getNCHome(), "ierp/bin/signature.xml");
		// 若ierp/bin/signature.xml文件存在，则进行解析，否则，返回空的电子签名服务配置对象
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// Turning off external entities and external DTD loading keeps the parser from
				// reading other files or URLs named in signature.xml.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception e) {
				// 解析器不支持这些特性时，按默认设置解析
			}
			if (f.exists()) {
				SAXParser parser = factory.newSAXParser();
				if (f.exists()) {
					// The parser reports its events to this handler; conf is only created when the
					// confroot element starts.
					parser.parse(f, this);
				}
			}else{
				conf = new EleSignConf();
			}
		} catch (Exception e) {
			e.printStackTrace();
			conf = null; // 解析失败时不保留部分读出的配置
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		sb.append(ch, start, length);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
		sb.setLength(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java
	 * .lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if ("providerCode".equalsIgnoreCase(name)) {
			conf.setProviderCode(sb.toString().trim());
		} else if ("code".equalsIgnoreCase(name)) {
			proInfo.setProviderCode(sb.toString().trim());
		} else if ("idMode".equalsIgnoreCase(name)) {
			// For example, text " pk " trims to "pk" and is stored as "PK"; any other value, empty
			// included, is stored as "CODE".
			proInfo.setIdMode(sb.toString().trim().equalsIgnoreCase("PK")?"PK":"CODE");
		} else if ("ISignet".equalsIgnoreCase(name)) {
			proInfo.setSignetClsName(sb.toString().trim());
		} else if ("IVerifySign".equalsIgnoreCase(name)) {
			proInfo.setVerifyClsName(sb.toString().trim());
		} else if ("provider".equalsIgnoreCase(name)) {
			conf.addProvider(proInfo);
			// Cleared once added, so a later param outside any provider is skipped.
			proInfo = null;
		}
		// Clearing after every end tag, matched or not, keeps one element's text, including
		// whitespace between tags, out of the next.
		sb.setLength(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		sb.setLength(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java
	 * .lang.String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if ("confroot".equalsIgnoreCase(name)) {
			conf = new EleSignConf();
		} else if ("provider".equalsIgnoreCase(name)) {
			proInfo = new ProviderInfo();
		} else if ("param".equalsIgnoreCase(name)) {
			// Parameters come from the key and value attributes rather than element text; a param
			// lacking either one is dropped.
			String key = attributes.getValue("key");
			String value = attributes.getValue("value");
			if (null != proInfo && null != key && null != value) {
				proInfo.putParameter(key, value);
			}
		}
	}
}
