package nc.vo.pub.uniteremotecall;

import java.io.Serializable;

import nc.vo.pub.lang.UFDate;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.log.OperatelogVO;

/**
 * What a client sends to open a function node: the node (its code and registry row), the user, corp,
 * data source, business date and general-ledger book, the log row of the opening, and whether the
 * node opens in a new frame.
 */
public class OpenMainFrameParaVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String moduleCode;

	private String pkCorp;

	private String dsName;

	private String userId;

	private UFDate businessDate;

	private FuncRegisterVO funcRegisterVO;

	private OperatelogVO log;

	private String pkglorgbook;

	private boolean newFrame;

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getPKCorp() {
		return pkCorp;
	}

	public void setPKCorp(String pkCorp) {
		this.pkCorp = pkCorp;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public UFDate getBusinessDate() {
		return businessDate;
	}

	public void setBusinessDate(UFDate businessDate) {
		this.businessDate = businessDate;
	}

	public FuncRegisterVO getFuncRegisterVO() {
		return funcRegisterVO;
	}

	public void setFuncRegisterVO(FuncRegisterVO funcRegisterVO) {
		this.funcRegisterVO = funcRegisterVO;
	}

	public OperatelogVO getLog() {
		return log;
	}

	public void setLog(OperatelogVO log) {
		this.log = log;
	}

	public String getPkglorgbook() {
		return pkglorgbook;
	}

	public void setPkglorgbook(String pkglorgbook) {
		this.pkglorgbook = pkglorgbook;
	}

	public boolean isNewFrame() {
		return newFrame;
	}

	public void setNewFrame(boolean newFrame) {
		this.newFrame = newFrame;
	}
}
