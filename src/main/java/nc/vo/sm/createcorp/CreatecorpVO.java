/*
 * SuperVO bean for one enabled module of a corp. It adds two non-column fields and keeps them out
 * of the persisted attributes by removing their names in getAttributeNames.
 */
package nc.vo.sm.createcorp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

/**
 * A module (funccode) a corp has enabled, with the period it was enabled in and the period settled
 * last; table sm_createcorp. funcname (the module's name) and isFirstEnabled (set by the client
 * for a module enabled now) are no columns.
 */
public class CreatecorpVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_createcorp;

	private String pk_corp;

	private String funccode;

	/**
	 * Year and month are separate strings; nothing here checks their format or that the settled
	 * period follows the enabled one.
	 */
	private String accountyear;

	private String accountmonth;

	private String settledyear;

	private String settledmonth;

	private String funcname;

	/**
	 * Null until set; it is not among the column attributes.
	 */
	private UFBoolean isFirstEnabled;

	public String getTableName() {
		return "sm_createcorp";
	}

	public String getPKFieldName() {
		return "pk_createcorp";
	}

	/**
	 * Removes funcname and isFirstEnabled from SuperVO's attribute names, leaving only the column
	 * attributes. For example, a base list of all nine field names leaves seven. Removing a
	 * missing name does nothing, so renaming either field without updating these strings lets it
	 * back into the list.
	 */
	public String[] getAttributeNames() {
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size and its
		// remove throws.
		List<String> names = new ArrayList<String>(Arrays.asList(super.getAttributeNames()));
		names.remove("funcname");
		names.remove("isFirstEnabled");
		return names.toArray(new String[names.size()]);
	}

	public void setPk_createcorp(String pk_createcorp) {
		this.pk_createcorp = pk_createcorp;
	}

	public String getPk_corp() {
		return pk_corp;
	}

	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}

	public String getFunccode() {
		return funccode;
	}

	public void setFunccode(String funccode) {
		this.funccode = funccode;
	}

	public String getAccountyear() {
		return accountyear;
	}

	public void setAccountyear(String accountyear) {
		this.accountyear = accountyear;
	}

	public String getAccountmonth() {
		return accountmonth;
	}

	public void setAccountmonth(String accountmonth) {
		this.accountmonth = accountmonth;
	}

	public String getSettledyear() {
		return settledyear;
	}

	public void setSettledyear(String settledyear) {
		this.settledyear = settledyear;
	}

	public String getSettledmonth() {
		return settledmonth;
	}

	public void setSettledmonth(String settledmonth) {
		this.settledmonth = settledmonth;
	}

	public String getFuncname() {
		return funcname;
	}

	public void setFuncname(String funcname) {
		this.funcname = funcname;
	}

	public UFBoolean getIsFirstEnabled() {
		return isFirstEnabled;
	}

	public void setIsFirstEnabled(UFBoolean isFirstEnabled) {
		this.isFirstEnabled = isFirstEnabled;
	}
}
