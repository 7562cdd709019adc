package nc.itf.uap.sf;

import java.util.Hashtable;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.BusinessException;
import nc.vo.sm.identityverify.IAConfVO;

/**
 * Identity verification: the configured modes, the mode of a user, and the CA parameters and user
 * id of the "ncca" mode.
 */
public interface IIAModeQueryService {
	String[] getAllIAConfVONames() throws SystemFrameworkException;

	IAConfVO[] getAllIAConfVOs() throws SystemFrameworkException;

	IAConfVO getIAConfByuser(String userCode, String pkCorp, String dsName, String accountCode) throws BusinessException;

	IAConfVO getIAConfByUser(String userPK) throws BusinessException;

	Hashtable getNCCAContext() throws BusinessException;

	String getNCCAUserID(String userPK) throws BusinessException;

	String getNCCAUserIDByCodeAndPkcorp(String userCode, String pkCorp) throws BusinessException;
}
