package nc.bs.sm.identityverify;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.identityverify.IAConfVO;

/**
 * The identity-verification modes of ierp/bin/identityverify.xml, read once:
 * {@code <identityverify sysAdm="code" accountAdm="code"><mode code=".." name=".."><param name="..">value</param></mode>..}.
 * sysAdm and accountAdm name the modes of the system and account administrators; other users have
 * the mode their user record names.
 */
public class IAModeFactory {
	public static final String FILE = "ierp/bin/identityverify.xml";

	private static IAModeFactory instance;

	private final List<IAConfVO> modes = new ArrayList<IAConfVO>();

	private String sysAdmMode;

	private String accountAdmMode;

	private SystemFrameworkException failure;

	public static synchronized IAModeFactory getInstance() {
		if (instance == null)
			instance = new IAModeFactory();
		return instance;
	}

	private IAModeFactory() {
		String path = RuntimeEnv.getInstance().getProperty(RuntimeEnv.SERVER_LOCATION) + "/" + FILE;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
			sysAdmMode = root.getAttribute("sysAdm");
			accountAdmMode = root.getAttribute("accountAdm");
			NodeList nodes = root.getElementsByTagName("mode");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element mode = (Element) nodes.item(i);
				Hashtable params = new Hashtable();
				NodeList paramNodes = mode.getElementsByTagName("param");
				for (int j = 0; j < paramNodes.getLength(); j++)
					params.put(((Element) paramNodes.item(j)).getAttribute("name"), paramNodes.item(j).getTextContent().trim());
				modes.add(new IAConfVO(mode.getAttribute("code"), mode.getAttribute("name"), params));
			}
		} catch (Exception e) {
			failure = new SystemFrameworkException("cannot read " + path + ": " + e.getMessage());
		}
	}

	public IAConfVO[] getAllIAConfVOs() throws SystemFrameworkException {
		if (failure != null)
			throw failure;
		return modes.toArray(new IAConfVO[modes.size()]);
	}

	public String[] getAllIAConfVONames() throws SystemFrameworkException {
		IAConfVO[] all = getAllIAConfVOs();
		String[] names = new String[all.length];
		for (int i = 0; i < all.length; i++)
			names[i] = all[i].getName();
		return names;
	}

	/** The mode of the system administrators. */
	public IAConfVO getSysAdmIAConf() throws SystemFrameworkException {
		return getIAConfByCode(sysAdmMode);
	}

	/** The mode of the account administrators. */
	public IAConfVO getIAConf() throws SystemFrameworkException {
		return getIAConfByCode(accountAdmMode);
	}

	/** The mode of a code, null when there is none. */
	public IAConfVO getIAConfByCode(String code) throws SystemFrameworkException {
		for (IAConfVO mode : getAllIAConfVOs())
			if (mode.getCode().equals(code))
				return mode;
		return null;
	}
}
