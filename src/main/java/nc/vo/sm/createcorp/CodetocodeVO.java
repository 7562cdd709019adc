/*
 * SuperVO bean for one row of sm_codetocode, keyed by pk_codetocode.
 */
package nc.vo.sm.createcorp;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

/**
 * The module code (funccode) of a product (pk_codetocode); isleaf tells whether the module has no
 * sub-modules. Table sm_codetocode.
 */
public class CodetocodeVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_codetocode;

	private String funccode;

	private String subfunccode;

	/**
	 * A UFBoolean, so it may be null. FuncModuleJudger treats null like true and matches the whole
	 * subtree of funccode; only an explicit false limits the match to the module's own code.
	 */
	private UFBoolean isleaf;

	public String getTableName() {
		return "sm_codetocode";
	}

	public String getPKFieldName() {
		return "pk_codetocode";
	}

	public void setPk_codetocode(String pk_codetocode) {
		this.pk_codetocode = pk_codetocode;
	}

	public String getFunccode() {
		return funccode;
	}

	public void setFunccode(String funccode) {
		this.funccode = funccode;
	}

	public void setSubfunccode(String subfunccode) {
		this.subfunccode = subfunccode;
	}

	public UFBoolean getIsleaf() {
		return isleaf;
	}

	public void setIsleaf(UFBoolean isleaf) {
		this.isleaf = isleaf;
	}
}
