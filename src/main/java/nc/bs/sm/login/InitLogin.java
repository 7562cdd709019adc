/*
 * Login-time lookups against a named data source: the company lookup goes through CorpDMO, while
 * the accounting-period lookup always throws RuntimeException.
 */
package nc.bs.sm.login;

import java.rmi.RemoteException;

import nc.bs.bd.CorpDMO;
import nc.vo.bd.CorpVO;
import nc.vo.bd.period.AccperiodVO;

/**
 * 登录初始化信息查询
 */
public class InitLogin {
	public InitLogin() {

	}

	/**
	 * 查询会计期间（未提供实现）
	 */
	public AccperiodVO fetchAcctPeriodVO(String strWorkDate, String dsName)
			throws RemoteException {
		throw new RuntimeException("nc.bs.sm.login.InitLogin.fetchAcctPeriodVO not provided");
	}

	public CorpVO fetchCorpVO(String corpPK, String dsName)
			throws RemoteException {
		CorpVO cVo = null;
		// A corp that does not exist gives null; a failed lookup throws.
		try {
			// Any exception from building the DMO or from the lookup is printed and rethrown as
			// RemoteException, with the original kept as its cause.
			CorpDMO corpDmo = new CorpDMO(dsName);
			cVo = corpDmo.findByPrimaryKey(corpPK);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RemoteException(ex.getMessage(), ex);
		}
		return cVo;
	}
}
