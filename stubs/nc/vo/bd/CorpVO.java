// Stand-in for the base-data module's corp value: key, code and name of a corp (table bd_corp).
package nc.vo.bd;

import java.io.Serializable;

public class CorpVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pk_corp;

	private String unitcode;

	private String unitname;

	public String getPk_corp() {
		return pk_corp;
	}

	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}

	public String getUnitcode() {
		return unitcode;
	}

	public void setUnitcode(String unitcode) {
		this.unitcode = unitcode;
	}

	public String getUnitname() {
		return unitname;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}
}
