package nc.vo.sm.createcorp;

import java.io.Serializable;

/**
 * What a corp init class is handed: the corp, the user, the selected modules, whether they are
 * appended to the corp's modules, and the module whose init file runs.
 */
public class CreateCorpContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean append;

	private String pk_corp;

	private String pk_user;

	private CreatecorpVO[] createcorpVOs;

	private String moduleCode;

	public boolean isAppend() {
		return append;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}

	public String getPk_corp() {
		return pk_corp;
	}

	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}

	public String getPk_user() {
		return pk_user;
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	public CreatecorpVO[] getCreatecorpVOs() {
		return createcorpVOs;
	}

	public void setCreatecorpVOs(CreatecorpVO[] createcorpVOs) {
		this.createcorpVOs = createcorpVOs;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}
}
