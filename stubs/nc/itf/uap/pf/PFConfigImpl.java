// Stand-in for the workflow module's configuration service: reads the system SMTP server from
// ierp/bin/message4pf.xml in the server home (elements smtp/smtp, smtp/user, smtp/password (encoded),
// smtp/sender), at each call; no file gives no settings.
package nc.itf.uap.pf;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import nc.bs.framework.common.RuntimeEnv;
import nc.vo.pub.msg.DefaultSMTP;
import nc.vo.pub.msg.SysMessageParam;

public class PFConfigImpl implements IPFConfig {
	public static final String FILE = "ierp/bin/message4pf.xml";

	public SysMessageParam getSysMsgParam() {
		File file = new File(RuntimeEnv.getInstance().getNCHome(), FILE);
		if (!file.exists())
			return null;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			Element smtp = child(root, "smtp");
			if (smtp == null)
				return new SysMessageParam(null);
			return new SysMessageParam(new DefaultSMTP(text(smtp, "smtp"), text(smtp, "user"), text(smtp, "password"),
					text(smtp, "sender")));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name))
				return (Element) n;
		return null;
	}

	private static String text(Element parent, String name) {
		Element e = child(parent, name);
		return e == null ? null : e.getTextContent().trim();
	}
}
