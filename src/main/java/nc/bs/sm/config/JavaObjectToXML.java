/*
 * Writes a ConfigParameter as an XML file: a root element with one Account element per account,
 * its AccountAdm elements nested inside, followed by the SysAdm elements, each value an attribute.
 * writeJavaObjectToFile stores each password as getPassword returns it, so plain passwords must go
 * through encode first. encode changes the VOs in place, so calling it twice encodes the passwords
 * twice.
 */
package nc.bs.sm.config;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import nc.vo.framework.rsa.Encode;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.AccountAdm;
import nc.vo.sm.config.ConfigParameter;
import nc.vo.sm.config.SysAdm;

/**
 * Writes the account file in the form XMLToJavaObject reads.
 */
public class JavaObjectToXML {
	/** Turns the plain passwords into the form kept in the file. */
	public void encode(ConfigParameter cp) {
		Encode coder = new Encode();
		Account[] accounts = cp.getAryAccounts();
		// A null account list, or a null admin list, is skipped by the loop condition rather than
		// failing.
		for (int i = 0; accounts != null && i < accounts.length; i++) {
			AccountAdm[] adms = accounts[i].getAryAccountAdms();
			for (int j = 0; adms != null && j < adms.length; j++)
				adms[j].setPassword(coder.encode(adms[j].getPassword()));
		}
		SysAdm[] sysAdms = cp.getArySysAdms();
		for (int i = 0; sysAdms != null && i < sysAdms.length; i++)
			sysAdms[i].setPassword(coder.encode(sysAdms[i].getPassword()));
	}

	public void writeJavaObjectToFile(String path, ConfigParameter cp) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("ConfigParameter");
		doc.appendChild(root);
		Account[] accounts = cp.getAryAccounts();
		for (int i = 0; accounts != null && i < accounts.length; i++) {
			Account a = accounts[i];
			// child creates the element in the same document as its parent and appends it, so
			// elements keep the order of the arrays.
			Element e = child(root, "Account");
			set(e, "accountCode", a.getAccountCode());
			set(e, "dataSourceName", a.getDataSourceName());
			set(e, "locked", new UFBoolean(a.isLocked()));
			set(e, "effectDate", a.getEffectDate());
			set(e, "expireDate", a.getExpireDate());
			AccountAdm[] adms = a.getAryAccountAdms();
			for (int j = 0; adms != null && j < adms.length; j++) {
				Element ae = child(e, "AccountAdm");
				set(ae, "accountAdmCode", adms[j].getAccountAdmCode());
				set(ae, "accountAdmName", adms[j].getAccountAdmName());
				set(ae, "password", adms[j].getPassword());
				set(ae, "locked", new UFBoolean(adms[j].isLocked()));
				set(ae, "effectDate", adms[j].getEffectDate());
				set(ae, "expireDate", adms[j].getExpireDate());
				set(ae, "ca", new UFBoolean(adms[j].isCa()));
			}
		}
		SysAdm[] sysAdms = cp.getArySysAdms();
		for (int i = 0; sysAdms != null && i < sysAdms.length; i++) {
			Element e = child(root, "SysAdm");
			set(e, "sysAdmCode", sysAdms[i].getSysAdmCode());
			set(e, "sysAdmName", sysAdms[i].getSysAdmName());
			set(e, "password", sysAdms[i].getPassword());
			set(e, "locked", new UFBoolean(sysAdms[i].isLocked()));
		}
		// The transformer writes the whole DOM to the path, replacing an existing file, with UTF-8
		// encoding and indented lines.
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(new File(path)));
	}

	private static Element child(Element parent, String name) {
		Element e = parent.getOwnerDocument().createElement(name);
		parent.appendChild(e);
		return e;
	}

	/**
	 * A null value leaves the attribute out; XMLToJavaObject reads a missing attribute back as
	 * null.
	 */
	private static void set(Element e, String name, Object value) {
		if (value != null)
			e.setAttribute(name, value.toString());
	}
}
