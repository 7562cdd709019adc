/*
 * Persistent bean for one custom menu button: one string field per column, plus a nested mapping
 * that names the table, the key and the columns. The SuperVO overrides read the table name and key
 * from a fresh mapping, so both descriptions always agree.
 */
package nc.vo.sm.cmenu;

import nc.jdbc.framework.mapping.IMappingMeta;
import nc.vo.pub.SuperVO;

/**
 * A custom menu button of a user (table sm_custom_menu_item): its name, hint, type, command and
 * icon. CustomMenuItemVOMap maps it to its table for PersistenceManager.
 */
public class CustomMenuItemVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Key attribute, the same name the mapping returns from getPrimaryKey.
	 */
	private String itemid;

	private String userid;

	private String itemname;

	private String itemhint;

	private String typecode;

	private String command;

	private String iconpath;

	/** The table, its key and the attribute of each column. */
	public static class CustomMenuItemVOMap implements IMappingMeta {
		/**
		 * Both getAttributes and getColumns copy this one list, so each attribute is stored in the
		 * column of the same name; a new field needs its name added here.
		 */
		private static final String[] COLUMNS = { "itemid", "userid", "itemname", "itemhint", "typecode", "command", "iconpath" };

		public CustomMenuItemVOMap() {
		}

		public String getTableName() {
			return "sm_custom_menu_item";
		}

		public String getPrimaryKey() {
			return "itemid";
		}

		public String[] getAttributes() {
			// A clone is returned so a caller editing the array cannot change the shared constant.
			return COLUMNS.clone();
		}

		public String[] getColumns() {
			return COLUMNS.clone();
		}
	}

	public String getTableName() {
		// Delegates to the mapping so the table name is written once; the mapping holds no state,
		// so a new instance per call costs little.
		return new CustomMenuItemVOMap().getTableName();
	}

	public String getPKFieldName() {
		return new CustomMenuItemVOMap().getPrimaryKey();
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemhint() {
		return itemhint;
	}

	public void setItemhint(String itemhint) {
		this.itemhint = itemhint;
	}

	public String getTypecode() {
		return typecode;
	}

	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}
}
