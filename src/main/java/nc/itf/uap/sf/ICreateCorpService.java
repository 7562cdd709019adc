package nc.itf.uap.sf;

import nc.bs.framework.common.RuntimeEnv;
import nc.vo.pub.BusinessException;
import nc.vo.sm.createcorp.CorpAccountEnvVO;
import nc.vo.sm.createcorp.CreatecorpVO;

/**
 * Sets up a corp's modules: runs the init classes of the modules it enables, reports the progress
 * per user, records settled periods and reads the module enable rules.
 */
public interface ICreateCorpService {
	/**
	 * The company-initialisation folder in the server home: the init class lists (*.dat), the UI
	 * config classes (&lt;funccode&gt;.xml) and the enable rules (EnableRule*).
	 */
	String DIR_INIT = RuntimeEnv.getInstance().getNCHome() + "/ierp/createcorp/";

	void cancelInit(String userID) throws BusinessException;

	void doInitData(String pkCorp, String userID, CreatecorpVO[] voArray, boolean bAppend) throws BusinessException;

	CorpAccountEnvVO getProgressAndNote(String userID) throws BusinessException;

	void setProgressAndNote(String userID, int iProgress, String strNote) throws BusinessException;

	void updateSettledPeriod(String pkCorp, String funcCode, String settledYear, String settledMonth) throws BusinessException;

	String[] readEnableRule() throws BusinessException;
}
