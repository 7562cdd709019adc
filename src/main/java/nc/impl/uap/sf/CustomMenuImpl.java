/*
 * Writes custom-menu data: it inserts, updates and deletes shortcuts and buttons, uploads or
 * deletes icons, and sets up account-level initial data. Each method hands its argument to a newly
 * created DMO or to a static IconManager method, so the class keeps no state between calls.
 * Failures are logged and replaced by CustomMenuException, or by InitDataException for
 * initAccountData, carrying only a fixed message, so the cause survives only in the log. The
 * insert methods return the ID that the lower layer produces.
 */
package nc.impl.uap.sf;

import nc.bs.logging.Logger;
import nc.bs.pub.InitDataException;
import nc.bs.sm.cmenu.CustomMenuIconDMO;
import nc.bs.sm.cmenu.IconManager;
import nc.bs.uap.sf.excp.CustomMenuException;
import nc.itf.uap.sf.ICustomMenuService;
import nc.vo.sm.cmenu.CustomMenuIconVO;
import nc.vo.sm.cmenu.CustomMenuItemVO;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;

/**
 * SF层定义自定义菜单Impl
 * 
 */
public class CustomMenuImpl implements ICustomMenuService {

    /**
     * 删除自定义菜单快捷方式
     */
    public void deleteShortcut(CustomMenuShortcutVO customMenuShortcut) throws nc.bs.uap.sf.excp.CustomMenuException {
        try {
            nc.bs.sm.cmenu.CustomMenuShortcutDMO dmo = 
                new nc.bs.sm.cmenu.CustomMenuShortcutDMO();
            // The shortcut VO is passed on as it is, and the DMO decides which record it
            // identifies.
            dmo.delete(customMenuShortcut);
        } catch (Exception e) {
            Logger.error("Error", e);
            
            // Only the fixed message is thrown; the caught exception is logged above but not
            // attached.
            throw new nc.bs.uap.sf.excp.CustomMenuException("CustomMenuShortcutBO::delete(CustomMenuShortcutPK) Exception!");
        }
    }

    /**
     * 功能描述：删除按钮
     * 输入参数： customMenuButton 自定义菜单按钮
     */
    public void deleteButton(CustomMenuItemVO customMenuButton) throws CustomMenuException {
        try {
            nc.bs.sm.cmenu.CustomMenuButtonDMO dmo = 
                new nc.bs.sm.cmenu.CustomMenuButtonDMO();
            // Same pattern as deleteShortcut, but through the button DMO.
            dmo.delete(customMenuButton);
        } catch (Exception e) {
            Logger.error("Error", e);
            
            throw new CustomMenuException("CustomMenuButtonBO::delete(CustomMenuButtonPK) Exception!");
        }
    }

    /**
    * 功能描述： 删除图标
    * 输入参数： filter 过滤条件
    */
    public void deleteIcons(String filter) throws CustomMenuException {
        try {
            // Deletion goes to the static IconManager with the filter unchanged, so no DMO
            // instance is needed.
            IconManager.deleteIcons(filter);
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new CustomMenuException("CustomMenuIconBO::deleteByFilter(filter) Exception!");
        }
    }

    /**
     *设置帐套级初始化数据
     */
    public void initAccountData(String ds) throws InitDataException {
        try {
            // Unlike the other DMOs here, this one is built on the data source name ds, so
            // initialisation runs against the data source the caller names.
            CustomMenuIconDMO dmo = new CustomMenuIconDMO(ds);
            dmo.initAccountData();
        } catch (Exception e) {
            Logger.error("Error", e);
            throw new InitDataException("CustomMenuBO::initAccountData(String) Exception!");
        }
    }

    /**
     *公司级初始化数据：无需处理
     */
    public void initCorpData(String pkCorp) throws InitDataException {
    }

    /**
     * 功能描述：新增自定义快捷菜单
     * 输入参数： customMenuShortcut 快捷菜单
     * 返    回：新增后的快捷菜单ID
     */
    public String insertShortcut(CustomMenuShortcutVO customMenuShortcut) throws CustomMenuException {
        String newShortcutID=null;
        try {

            nc.bs.sm.cmenu.CustomMenuShortcutDMO dmo = 
                new nc.bs.sm.cmenu.CustomMenuShortcutDMO();
            // The new ID comes from the DMO; null is returned only if the DMO itself returns null,
            // since a failure throws instead.
            newShortcutID=dmo.insert(customMenuShortcut);
        } catch (Exception e) {
            Logger.error("Error", e);
            
             throw new CustomMenuException("CustomMenuShortcutBO::insert(CustomMenuShortcutVO) Exception!");
        }
        return newShortcutID;
    }

    /**
     * 功能描述：新增自定义按钮
     * 输入参数： customMenuButton 自定义按钮
     * 返    回：新增后的按钮ID
     */
    public String insertButton(CustomMenuItemVO customMenuButton) throws CustomMenuException {
        String newButtonID=null;
        try {
            nc.bs.sm.cmenu.CustomMenuButtonDMO dmo = 
                new nc.bs.sm.cmenu.CustomMenuButtonDMO();
            // Returns the button ID the DMO produces on insert, under the same failure handling as
            // insertShortcut.
            newButtonID=dmo.insert(customMenuButton);
        } catch (Exception e) {
            Logger.error("Error", e);
            
            throw new CustomMenuException("CustomMenuButtonBO::insert(CustomMenuButtonVO) Exception!");
        }
        return newButtonID;
    }

    /**
     * 功能描述：插入图标
     * 输入参数： customMenuIcon 图标
     * 返    回：图标ID
     */
    public String insertIcon(CustomMenuIconVO customMenuIcon) throws CustomMenuException {
        String iconID=null;
        try {
            // The icon is uploaded through IconManager, and the value it returns is handed back as
            // the icon ID.
            iconID=IconManager.upLoadIcon(customMenuIcon);

        } catch (Exception e) {
            Logger.error("Error", e);            
            throw new CustomMenuException("CustomMenuBO::insert(CustomMenuIconVO) Exception!");
        }
        return iconID;
    }
/**
 * 更新自定义快捷菜单
 */
    public void updateShortcut(CustomMenuShortcutVO customMenuShortcut) throws CustomMenuException {
        try {
            nc.bs.sm.cmenu.CustomMenuShortcutDMO dmo = 
                new nc.bs.sm.cmenu.CustomMenuShortcutDMO();
            // The whole VO goes to the DMO for the update; any failure surfaces as
            // CustomMenuException with no cause attached.
            dmo.update(customMenuShortcut);
        } catch (Exception e) {
        	            	Logger.error("Error", e);
            
            throw new CustomMenuException("CustomMenuShortcutBO::update(CustomMenuShortcutVO) Exception!");
        }
    }

/**
 * 功能描述：更新自定义按钮
 * 输入参数： customMenuButton 自定义按钮
 */
    public void updateButton(CustomMenuItemVO customMenuButton) throws CustomMenuException {

        try {
            nc.bs.sm.cmenu.CustomMenuButtonDMO dmo = 
                new nc.bs.sm.cmenu.CustomMenuButtonDMO();
            // Same update path as updateShortcut, through the button DMO.
            dmo.update(customMenuButton);
        } catch (Exception e) {
            Logger.error("Error", e);            
            throw new CustomMenuException("CustomMenuButtonBO::update(CustomMenuButtonVO) Exception!");
        }
    }

}
