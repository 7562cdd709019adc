/*
 * Reads the account file into a ConfigParameter: the root's element children are walked once,
 * Account elements become Account VOs with their nested admins, SysAdm elements become SysAdm VOs,
 * and other tags are skipped. Passwords come back as stored, so decode must run afterwards for
 * plain text; it changes the VOs in place. findDataSource stands apart and lists data-source names
 * from a properties file.
 */
package nc.bs.sm.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import nc.vo.framework.rsa.Encode;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.AccountAdm;
import nc.vo.sm.config.ConfigParameter;
import nc.vo.sm.config.SysAdm;

/**
 * Reads the account file (written by JavaObjectToXML): a root element holding Account elements,
 * each with its AccountAdm elements, and SysAdm elements; the values are attributes named after the
 * fields, flags as Y/N and dates as yyyy-MM-dd. Passwords are kept encoded in the file.
 */
public class XMLToJavaObject {
	public Object getJavaObjectFromFile(String path) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		List<Account> accounts = new ArrayList<Account>();
		List<SysAdm> sysAdms = new ArrayList<SysAdm>();
		for (Element e : children(root)) {
			if (e.getTagName().equals("Account")) {
				Account a = new Account();
				a.setAccountCode(value(e, "accountCode"));
				// Unlike the other fields, this uses getAttribute directly, so a missing attribute
				// gives "" instead of null.
				a.setDataSourceName(e.getAttribute("dataSourceName"));
				a.setLocked(flag(e, "locked"));
				a.setEffectDate(date(e, "effectDate"));
				a.setExpireDate(date(e, "expireDate"));
				List<AccountAdm> adms = new ArrayList<AccountAdm>();
				// Every element child of an Account is read as an AccountAdm, whatever its tag
				// name.
				for (Element ae : children(e)) {
					AccountAdm adm = new AccountAdm();
					adm.setAccountAdmCode(value(ae, "accountAdmCode"));
					adm.setAccountAdmName(value(ae, "accountAdmName"));
					adm.setPassword(value(ae, "password"));
					adm.setLocked(flag(ae, "locked"));
					adm.setEffectDate(date(ae, "effectDate"));
					adm.setExpireDate(date(ae, "expireDate"));
					adm.setCa(flag(ae, "ca"));
					adms.add(adm);
				}
				// An account with no admin elements gets an empty array, not null.
				a.setAryAccountAdms(adms.toArray(new AccountAdm[adms.size()]));
				accounts.add(a);
			} else if (e.getTagName().equals("SysAdm")) {
				SysAdm s = new SysAdm();
				s.setSysAdmCode(value(e, "sysAdmCode"));
				s.setSysAdmName(value(e, "sysAdmName"));
				s.setPassword(value(e, "password"));
				s.setLocked(flag(e, "locked"));
				sysAdms.add(s);
			}
		}
		ConfigParameter cp = new ConfigParameter();
		cp.setAryAccounts(accounts.toArray(new Account[accounts.size()]));
		cp.setArySysAdms(sysAdms.toArray(new SysAdm[sysAdms.size()]));
		return cp;
	}

	/** Turns the passwords read from the file into plain text. */
	public void decode(ConfigParameter cp) {
		// Each password is replaced in place; running decode twice on the same object decodes
		// twice.
		Encode coder = new Encode();
		Account[] accounts = cp.getAryAccounts();
		for (int i = 0; accounts != null && i < accounts.length; i++) {
			AccountAdm[] adms = accounts[i].getAryAccountAdms();
			for (int j = 0; adms != null && j < adms.length; j++)
				adms[j].setPassword(coder.decode(adms[j].getPassword()));
		}
		SysAdm[] sysAdms = cp.getArySysAdms();
		for (int i = 0; sysAdms != null && i < sysAdms.length; i++)
			sysAdms[i].setPassword(coder.decode(sysAdms[i].getPassword()));
	}

	/** The names of the data sources in a data-source file (its keys name.url). */
	public String[] findDataSource(String path) throws Exception {
		Properties props = new Properties();
		// try-with-resources closes the stream even when load throws.
		try (InputStream in = new FileInputStream(path)) {
			props.load(in);
		}
		TreeSet<String> names = new TreeSet<String>();
		// A key such as "design.url" adds "design"; keys without the ".url" ending are ignored,
		// and the TreeSet returns the names sorted.
		for (String key : props.stringPropertyNames())
			if (key.endsWith(".url"))
				names.add(key.substring(0, key.length() - 4));
		return names.toArray(new String[names.size()]);
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		// Only element nodes are kept, so the text and comment nodes between elements are skipped.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	private static String value(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static boolean flag(Element e, String name) {
		return new UFBoolean(value(e, name)).booleanValue();
	}

	private static UFDate date(Element e, String name) {
		String v = value(e, name);
		// A missing or blank date attribute gives null instead of a UFDate built from empty text.
		return v == null || v.trim().length() == 0 ? null : new UFDate(v);
	}
}
