/*
 * Data access for CustomMenuItemVO records: find by key, insert one or many, delete, update, read
 * all, and query by example. Each method gets a PersistenceManager for dsName, performs one
 * operation and releases the manager in a finally block, even when a DbException is thrown. The
 * no-argument constructor leaves dsName null, and every method passes that value on to
 * PersistenceManager.getInstance.
 */
package nc.bs.sm.cmenu;

import java.util.Collection;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.jdbc.framework.PersistenceManager;
import nc.jdbc.framework.exception.DbException;
import nc.vo.sm.cmenu.CustomMenuItemVO;

public class CustomMenuButtonDMO extends DataManageObject {
  /**
   * The data source name given to each PersistenceManager.getInstance call; only the one-argument
   * constructor sets it.
   */
  private String dsName = null;

  public CustomMenuButtonDMO() throws NamingException, SystemException {
    super();
  }

  public CustomMenuButtonDMO(String dbName)
      throws NamingException, SystemException {
    super(dbName);
    dsName = dbName;
  }

  /**
   * 根据主键查找自定义按钮
   * */
  public CustomMenuItemVO findByPrimaryKey(String key) throws DbException {
    CustomMenuItemVO itemVO = null;
    PersistenceManager manager = null;

    try {
      manager = PersistenceManager.getInstance(dsName);
      itemVO = (CustomMenuItemVO) manager
          .retrieveByPK(CustomMenuItemVO.class, key);
    } finally {
      if (manager != null)
        manager.release();
    }

    return itemVO;
  }

  /**
   * 插入自定义按钮
   * */
  public String insert(CustomMenuItemVO itemVO) throws DbException {
    String pk = null;
    PersistenceManager manager = null;

    try {
      manager = PersistenceManager.getInstance(dsName);
      // Returns the primary key that insertObject reports for the new row.
      pk = manager.insertObject(itemVO, new CustomMenuItemVO.CustomMenuItemVOMap());
    } finally {
      if (manager != null)
        manager.release();
    }

    return pk;
  }

  /**
   * 批量插入自定义按钮
   * */
  public String[] insertArray(CustomMenuItemVO[] itemVOs) throws DbException {
    String[] pks = null;
    PersistenceManager manager = null;

    try {
      manager = PersistenceManager.getInstance(dsName);
      // Batch form; the returned keys come from insertObject.
      pks = manager.insertObject(itemVOs, new CustomMenuItemVO.CustomMenuItemVOMap());
    } finally {
      if (manager != null)
        manager.release();
    }

    return pks;
  }

  /**
   * 删除自定义按钮
   * */
  public void delete(CustomMenuItemVO itemVO) throws DbException {
    PersistenceManager manager = null;

    try {
      manager = PersistenceManager.getInstance(dsName);
      manager.deleteObject(itemVO, new CustomMenuItemVO.CustomMenuItemVOMap());
    } finally {
      if (manager != null)
        manager.release();
    }

    return;
  }

  /**
   * 更新自定义按钮
   * */
  public void update(CustomMenuItemVO itemVO) throws DbException {
    PersistenceManager manager = null;

    try {
      manager = PersistenceManager.getInstance(dsName);
      manager.updateObject(itemVO, new CustomMenuItemVO.CustomMenuItemVOMap());
    } finally {
      if (manager != null)
        manager.release();
    }

    return;
  }

  public CustomMenuItemVO[] queryAll() throws DbException {
    PersistenceManager manager = null;
    Collection collect = null;

    try {
      manager = PersistenceManager.getInstance(dsName);
      collect = manager.retrieveAll(CustomMenuItemVO.class,
          new CustomMenuItemVO.CustomMenuItemVOMap());
    } finally {
      if (manager != null)
        manager.release();
    }

    CustomMenuItemVO[] vos = null;
    // A null collection gives a null result, while an empty collection gives an empty array.
    if (collect != null)
      vos = (CustomMenuItemVO[]) collect.toArray(new CustomMenuItemVO[0]);

    return vos;
  }

  /**
   * isAnd is unboxed, so it must not be null; each non-null field adds an equality condition
   * joined by and or by or.
   */
  public CustomMenuItemVO[] queryByVO(CustomMenuItemVO itemvo, Boolean isAnd)
      throws DbException {
    String strConditionNames = "";
    // Both connectors are four characters long ("and " and "or  "), which lets the substring below
    // strip whichever one leads.
    String strAndOr = "and ";
    if (!isAnd)
      strAndOr = "or  ";
    if (itemvo.getItemid() != null)
      strConditionNames += strAndOr + "itemid='" + escapeSql(itemvo.getItemid()) + "' ";
    if (itemvo.getUserid() != null)
      strConditionNames += strAndOr + "userid='" + escapeSql(itemvo.getUserid()) + "' ";
    if (itemvo.getItemname() != null)
      strConditionNames += strAndOr + "itemname='" + escapeSql(itemvo.getItemname())
          + "' ";
    if (itemvo.getItemhint() != null)
      strConditionNames += strAndOr + "itemhint='" + escapeSql(itemvo.getItemhint())
          + "' ";
    if (itemvo.getTypecode() != null)
      strConditionNames += strAndOr + "typecode='" + escapeSql(itemvo.getTypecode())
          + "' ";
    if (itemvo.getCommand() != null)
      strConditionNames += strAndOr + "command='" + escapeSql(itemvo.getCommand()) + "' ";
    if (itemvo.getIconpath() != null)
      strConditionNames += strAndOr + "iconpath='" + escapeSql(itemvo.getIconpath())
          + "' ";
    // If no field is set, there are no conditions, and the method falls back to queryAll.
    if (strConditionNames.length() > 0) {
      // Example: "and itemid='x' " becomes " itemid='x'"; cutting at index 3 removes the leading
      // connector, and dropping the last character removes the trailing space.
      strConditionNames = strConditionNames.substring(3,
          strConditionNames.length() - 1);
      PersistenceManager manager = null;
      Collection collect = null;

      try {
        manager = PersistenceManager.getInstance(dsName);
        collect = manager.retrieveByClause(CustomMenuItemVO.class,
            new CustomMenuItemVO.CustomMenuItemVOMap(), strConditionNames);
      } finally {
        if (manager != null)
          manager.release();
      }

      CustomMenuItemVO[] vos = null;
      if (collect != null)
        vos = (CustomMenuItemVO[]) collect.toArray(new CustomMenuItemVO[0]);

      return vos;
    }
    return this.queryAll();
  }

  /**
   * 转义SQL字符串常量中的单引号
   */
  private static String escapeSql(Object value) {
    // Doubles each single quote so the value stays inside its SQL literal; a'b becomes a''b.
    return String.valueOf(value).replace("'", "''");
  }
}
