package nc.itf.uap.sf;

import nc.bs.pub.IInitData;
import nc.bs.uap.sf.excp.CustomMenuException;
import nc.vo.sm.cmenu.CustomMenuIconVO;
import nc.vo.sm.cmenu.CustomMenuItemVO;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;

/**
 * Maintains the custom menus: desktop shortcuts, custom buttons and the icon library files. As an
 * init class it loads the icon table of a new account (initAccountData) and of a new corp
 * (initCorpData).
 */
public interface ICustomMenuService extends IInitData {
	void deleteShortcut(CustomMenuShortcutVO customMenuShortcut) throws CustomMenuException;

	void deleteButton(CustomMenuItemVO customMenuButton) throws CustomMenuException;

	/** ';'-separated icon names relative to resources/; "" deletes the whole library. */
	void deleteIcons(String filter) throws CustomMenuException;

	String insertShortcut(CustomMenuShortcutVO customMenuShortcut) throws CustomMenuException;

	String insertButton(CustomMenuItemVO customMenuButton) throws CustomMenuException;

	/** Writes the icon's bytes to the library under its name (relative to images/iconlib/). */
	String insertIcon(CustomMenuIconVO customMenuIcon) throws CustomMenuException;

	void updateShortcut(CustomMenuShortcutVO customMenuShortcut) throws CustomMenuException;

	void updateButton(CustomMenuItemVO customMenuButton) throws CustomMenuException;
}
