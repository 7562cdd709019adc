package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.BusinessException;
import nc.vo.sm.cmenu.CustomMenuIconVO;
import nc.vo.sm.cmenu.CustomMenuItemVO;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;

/**
 * Reads the custom menus: shortcuts, buttons, the icon library files and the icon table.
 */
public interface ICustomMenuQueryService {
	CustomMenuShortcutVO findShortCut(String userId, String funcId) throws SystemFrameworkException;

	boolean isExistShortCut(String userId, String funcId) throws BusinessException;

	CustomMenuIconVO getDefaultIconVO() throws SystemFrameworkException;

	/** Icons of the icon table; the filter is an SQL tail (where, order by). */
	CustomMenuIconVO[] getIcons(String filter) throws SystemFrameworkException;

	CustomMenuIconVO getIconVO(String iconId) throws SystemFrameworkException;

	String[] queryAllIconKeys() throws SystemFrameworkException;

	CustomMenuItemVO[] queryButtonsByVO(CustomMenuItemVO condVO, Boolean isAnd) throws SystemFrameworkException;

	CustomMenuShortcutVO[] queryShortcutsByVO(CustomMenuShortcutVO condVO, Boolean isAnd) throws SystemFrameworkException;

	CustomMenuShortcutVO[] queryLFWShortcutsByWhere(String whereCond) throws BusinessException;
}
