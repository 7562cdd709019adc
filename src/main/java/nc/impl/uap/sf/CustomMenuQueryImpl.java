/*
 * Reads custom-menu data: it looks up a user's shortcut for a function, tests whether such a
 * shortcut exists, queries buttons and shortcuts by an example VO or a where clause, and lists
 * icons. Each method creates its own DMO or calls IconManager statically, so nothing is shared
 * between calls. Failures are logged and rethrown as CustomMenuException, and a few methods append
 * the cause's message. Icon keys and the default icon both come from IconManager.getIconPaths, so
 * the default icon is built from the first of those keys.
 */
package nc.impl.uap.sf;

import nc.bs.logging.Logger;
import nc.bs.sm.cmenu.CustomMenuButtonDMO;
import nc.bs.sm.cmenu.CustomMenuIconDMO;
import nc.bs.sm.cmenu.CustomMenuShortcutDMO;
import nc.bs.sm.cmenu.IconManager;
import nc.bs.uap.sf.excp.CustomMenuException;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.ICustomMenuQueryService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.cmenu.CustomMenuIconVO;
import nc.vo.sm.cmenu.CustomMenuItemVO;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;

/**
 * SF层及自定义菜单查询接口的实现
 * 
 */
public class CustomMenuQueryImpl implements ICustomMenuQueryService {
    /**
     * 功能描述：根据用户ID和功能节点ID查询快捷方式
     * 输入参数： userId 用户ID, funcId 功能节点ID
     * 返    回：CustomMenuShortcutVO
     */
    public CustomMenuShortcutVO findShortCut(String userId, String funcId) throws SystemFrameworkException {
        CustomMenuShortcutVO customMenuShortcut = null;
        try {
            CustomMenuShortcutDMO dmo = new CustomMenuShortcutDMO();
            // Both userId and funcId are handed to the DMO, and its result, including null, is
            // passed back.
            customMenuShortcut = dmo.findShortCut(userId, funcId);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new CustomMenuException("CustomMenuShortcutBean::findByPrimaryKey(CustomMenuShortcutPK) Exception!");
        }
        return customMenuShortcut;
    }

    /*
     * (non-Javadoc)
     * @see nc.itf.uap.sf.ICustomMenuQueryService#isExistShortCut(java.lang.String, java.lang.String)
     */
    public boolean isExistShortCut(String userId, String funcId) throws BusinessException {
        try {
            CustomMenuShortcutDMO dmo = new CustomMenuShortcutDMO();
            return dmo.isExistShortCut(userId, funcId);
        }catch(Exception e){
            Logger.error("Error", e);
            // The cause's message is appended, so the thrown CustomMenuException carries some
            // detail even though the cause object itself is not attached.
            throw new CustomMenuException("CustomMenuShortcutBean::isExistShortCut exception:"+e.getMessage());
        }
    }

    /**
     * getDefaultIconVO 功能描述：以第一个图标路径作为默认图标，无图标时返回null
     * @return
     * @throws SystemFrameworkException
     */
    public CustomMenuIconVO getDefaultIconVO () throws SystemFrameworkException {
        try {
            CustomMenuIconVO iconVO = null;
            // Icon paths double as icon keys, and the default VO is built from the first one.
            // Example: paths {"p1","p2"} give a VO made from "p1"; a null or empty array leaves
            // iconVO null, and null is returned.
            String[] iconNames = IconManager.getIconPaths();
            if (iconNames != null && iconNames.length > 0) {
                iconVO = new CustomMenuIconVO(iconNames[0]);
            }
            return iconVO;
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new CustomMenuException("CustommenuBO::getDefaultIconVO() Exception!");
        }
    }

    /*
     * (non-Javadoc)
     * @see nc.itf.uap.sf.ICustomMenuQueryService#getIcons(java.lang.String)
     */
    public CustomMenuIconVO[] getIcons(String filter) throws SystemFrameworkException {
        try {
            CustomMenuIconDMO dmo = new CustomMenuIconDMO();
            // The filter string is passed to the DMO unchanged.
            return dmo.queryIcons(filter);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new CustomMenuException("CustommenuBO::getIcons(String filter) Exception!");
        }
    }

    /*
     * (non-Javadoc)
     * @see nc.itf.uap.sf.ICustomMenuQueryService#getIconVO(java.lang.String)
     */
    public CustomMenuIconVO getIconVO(String iconId) throws SystemFrameworkException {
        try {
            CustomMenuIconDMO dmo = new CustomMenuIconDMO();
            // A lookup by primary key; the DMO's result, including null, is returned as it is.
            return dmo.findByPrimaryKey(iconId);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new CustomMenuException("CustommenuBO::getIconVO() Exception!");
        }
    }

    /*
     * (non-Javadoc)
     * @see nc.itf.uap.sf.ICustomMenuQueryService#queryAllIconKeys()
     */
    public String[] queryAllIconKeys() throws SystemFrameworkException {
        String[] keys = null;
        try {
            // Uses the same source as getDefaultIconVO, so the first key here is the one the
            // default icon is built from.
            keys = IconManager.getIconPaths();
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new CustomMenuException("CustomMenuButtonBean::queryAllIconKeys() Exception!");
        }
        return keys;
    }

    /**
     * 根据快捷按扭查询自定义菜单
     */
    public CustomMenuItemVO[] queryButtonsByVO(CustomMenuItemVO condCustomMenuButtonVO, Boolean isAnd) throws SystemFrameworkException {
        CustomMenuItemVO[] customMenuButtons = null;
        try {
            CustomMenuButtonDMO dmo = new CustomMenuButtonDMO();
            // The example VO and isAnd go straight to the DMO, which decides how the filled fields
            // are combined; this layer adds no conditions of its own.
            customMenuButtons = dmo.queryByVO(condCustomMenuButtonVO, isAnd);
        } catch (Exception e) {
            Logger.error("Error", e);
            // The cause's message is appended to the fixed text so the failure keeps some detail
            // after wrapping.
            throw new CustomMenuException("CustomMenuButtonBean::queryByVO(CustomMenuButtonVO condCustomMenuButtonVO, Boolean isAnd) Exception!" + e.getMessage());
        }
        return customMenuButtons;
    }

    /**
     * 根据快捷菜单查询自定义菜单项
     */
    public CustomMenuShortcutVO[] queryShortcutsByVO(CustomMenuShortcutVO condCustomMenuShortcutVO, Boolean isAnd) throws SystemFrameworkException {
        CustomMenuShortcutVO[] customMenuShortcuts = null;
        try {
            CustomMenuShortcutDMO dmo = new CustomMenuShortcutDMO();
            // Same pattern as queryButtonsByVO but for shortcuts; here the thrown message holds
            // only the fixed text.
            customMenuShortcuts = dmo.queryByVO(condCustomMenuShortcutVO, isAnd);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new CustomMenuException("CustomMenuShortcutBean::queryByVO(CustomMenuShortcutVO condCustomMenuShortcutVO, Boolean isAnd) Exception!");
        }
        return customMenuShortcuts;
    }

    /**
     * 功能描述：查询自定义菜单中Lfw型快捷方式
     */
    public CustomMenuShortcutVO[] queryLFWShortcutsByWhere(String whereCond) throws BusinessException {
        CustomMenuShortcutVO[] customMenuShortcuts = null;
        try {
            CustomMenuShortcutDMO dmo = new CustomMenuShortcutDMO();
            // whereCond is handed to the DMO unchanged, so the caller must supply the complete
            // condition.
            customMenuShortcuts = dmo.queryLFWShortcutsByWhere(whereCond);

        } catch (Exception e) {
            Logger.error("Error", e);
            
            throw new CustomMenuException("CustomMenuShortcutBean::queryLFWShortcutsByWhere(String whereCond) Exception! "+e.getMessage());
        }

        return customMenuShortcuts;
    }

   
}
