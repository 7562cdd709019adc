/*
 * Exposes CA supplier settings and certificate challenges by delegating every call to the
 * SupplierConfigTool and CertChallenger singletons, adding no logic of its own.
 */
package nc.impl.uap.sf;

import nc.itf.uap.sf.ICAConfigQueryService;
import nc.vo.pub.BusinessException;
import nc.vo.uap.security.CertChallenger;
import nc.vo.uap.security.Supplier;
import nc.vo.uap.security.SupplierConfigTool;

/**
* <b>功能:</b>CA服务商、挑战相应等SF涉及到的logic类实例
*/
public class CAConfigQueryImpl implements ICAConfigQueryService {

	/**
	 * A true flag selects the login supplier, false the business supplier.
	 */
	@Override
	public Supplier getSupplier(boolean isLogin) throws BusinessException {
		if(isLogin) return SupplierConfigTool.getInstance().getLoginSupplier();
		return SupplierConfigTool.getInstance().getBusiSupplier();
	}

	@Override
	public String[] getChallengePair() throws BusinessException {
		return CertChallenger.getInstance().getChallengePair();
	}

	@Override
	public boolean verifyChallenge(String userID, String sessionID,
			String signedCode) throws BusinessException {
		return CertChallenger.getInstance().verifyChallenge(userID, sessionID, signedCode);
	}

	/**
	 * The index is passed through as given; range handling is left to SupplierConfigTool.
	 */
	@Override
	public Supplier getSupplierByIDX(int index) throws BusinessException {
		return SupplierConfigTool.getInstance().getSupplierByIndex(index);
	}
}
