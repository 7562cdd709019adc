/*
 * Collects desktop-listener and logout-desktop-listener class names from
 * META-INF/desktop/desktop.xml in each module directory under the server location's modules
 * folder. One shared instance scans lazily on the first getDesktopListenerConfigVO call and caches
 * the filled config. scan walks the module directories and scanModule adds each impl element's
 * text to the config. A module without the file is skipped, and one whose file fails to parse is
 * logged without stopping the rest.
 */
package nc.bs.sm.cmenu;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.vo.jcom.io.FileFilterFactory;
import nc.vo.pub.BusinessRuntimeException;
import nc.vo.sm.cmenu.DesktopListenerConfigVO;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DesktopListenerScaner {

	/**
	 * Created lazily by getInstance while holding the class lock.
	 */
	private static DesktopListenerScaner instance = null;

	/**
	 * Filled by scan on first request; reset to null after a failed scan so the next request scans
	 * again.
	 */
	private DesktopListenerConfigVO configVO = null;

	/**
	 * Built on first use and reused for every module file; only reached through the synchronized
	 * getDesktopListenerConfigVO.
	 */
	private DocumentBuilder builder = null;

	private XPath xpath = null;

	private DesktopListenerScaner() {
	}

	private XPath getXpath() {
		if (xpath == null) {
			xpath = XPathFactory.newInstance().newXPath();
		}
		return xpath;
	}

	private DocumentBuilder getBuilder() {
		if (builder == null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities or DTDs
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				throw new BusinessRuntimeException(e.getMessage(), e);
			}
		}
		return builder;
	}

	public static DesktopListenerScaner getInstance() {
		synchronized (DesktopListenerScaner.class) {
			if (instance == null) {
				instance = new DesktopListenerScaner();
			}
		}
		return instance;
	}

	public synchronized DesktopListenerConfigVO getDesktopListenerConfigVO() {
		if (configVO == null) {
			try {
				// The VO must exist before scan runs because scanModule adds names to it directly;
				// any Throwable discards the partial VO so the caller gets null.
				configVO = new DesktopListenerConfigVO();
				scan();
			} catch (Throwable e) {
				configVO = null;
				e.printStackTrace();
				Logger.error(e.getMessage(), e);
			}
		}
		return configVO;
	}

	private void scan() {
		String ncHome = RuntimeEnv.getInstance().getProperty("nc.server.location");
		File modulesFile = new File(ncHome, "modules");
		File[] childFiles = modulesFile.listFiles(FileFilterFactory.directoryFileFilter());
		// listFiles returns null when the modules folder is missing or unreadable; that counts as
		// zero modules and yields an empty config.
		int count = childFiles == null ? 0 : childFiles.length;
		File file = null;
		for (int i = 0; i < count; i++) {
			file = childFiles[i];
			scanModule(file);
		}
	}

	private void scanModule(File moduleFile) {
		File listenerFile = new File(moduleFile, "META-INF/desktop/desktop.xml");

		if (!listenerFile.exists() || !listenerFile.isFile()) {
			return;
		}
		try {
			final Document doc = getBuilder().parse(listenerFile);
			NodeList nl = null;
			int count = 0;
			Node node = null;
			String clsName = null;
			// Each impl element's first child text is taken as one class name. An impl with no
			// child throws, which ends this module's file but keeps names already added.
			nl = (NodeList) getXpath().evaluate("/desktop/desktoplistener/impl", doc, XPathConstants.NODESET);
			count = nl == null ? 0 : nl.getLength();
			for (int i = 0; i < count; i++) {
				node = nl.item(i);
				clsName = node.getFirstChild().getNodeValue();
				configVO.addDesktopListenerClsNames(clsName);
			}
			nl = (NodeList) getXpath().evaluate("/desktop/logoutdesktoplistener/impl", doc, XPathConstants.NODESET);
			count = nl == null ? 0 : nl.getLength();
			for (int i = 0; i < count; i++) {
				node = nl.item(i);
				clsName = node.getFirstChild().getNodeValue();
				configVO.addLogoutDesktopListenerClsNames(clsName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(e.getMessage(), e);
		}

	}

}
