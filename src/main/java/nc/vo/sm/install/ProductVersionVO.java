/*
 * Holds one row of the product-version table as a SuperVO. getTableName and getPKFieldName give
 * the table name and its key column, and the remaining fields carry the product code, version and
 * note as plain properties with no checks.
 */
package nc.vo.sm.install;

import nc.vo.pub.SuperVO;

/**
 * An installed product and its version, in table sm_product_version.
 */
public class ProductVersionVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String cProductID;

	private String productcode;

	private String version;

	private String note;

	public ProductVersionVO() {
	}

	/**
	 * Sets only the key; productcode, version and note stay null until their setters run.
	 */
	public ProductVersionVO(String key) {
		cProductID = key;
	}

	public String getTableName() {
		return "sm_product_version";
	}

	public String getPKFieldName() {
		return "cProductID";
	}

	public void setCProductID(String cProductID) {
		this.cProductID = cProductID;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
