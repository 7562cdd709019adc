package nc.itf.uap.sf;

import nc.vo.pub.BusinessException;
import nc.vo.uap.security.Supplier;

/**
 * CA sign-in: the certificate suppliers and the challenge a client answers with its certificate.
 */
public interface ICAConfigQueryService {
	Supplier getSupplier(boolean isLogin) throws BusinessException;

	String[] getChallengePair() throws BusinessException;

	boolean verifyChallenge(String userID, String sessionID, String signedCode) throws BusinessException;

	Supplier getSupplierByIDX(int index) throws BusinessException;
}
