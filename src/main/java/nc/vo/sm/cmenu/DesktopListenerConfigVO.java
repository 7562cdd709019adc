/*
 * Holds two append-only lists of class names. The add methods keep calling order and accept
 * duplicates, and the getters return new arrays, so callers cannot alter the lists through them.
 */
package nc.vo.sm.cmenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The listener classes the client desktop installs: desktop listeners and logout listeners.
 */
public class DesktopListenerConfigVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Final and created here, so neither list is ever null; with nothing added the getters return
	 * empty arrays.
	 */
	private final List<String> desktopListenerClsNames = new ArrayList<String>();

	private final List<String> logoutDesktopListenerClsNames = new ArrayList<String>();

	public void addDesktopListenerClsNames(String clsName) {
		desktopListenerClsNames.add(clsName);
	}

	public void addLogoutDesktopListenerClsNames(String clsName) {
		logoutDesktopListenerClsNames.add(clsName);
	}

	public String[] getDesktopListenerClsNames() {
		return desktopListenerClsNames.toArray(new String[0]);
	}

	public String[] getLogoutDesktopListenerClsNames() {
		return logoutDesktopListenerClsNames.toArray(new String[0]);
	}
}
