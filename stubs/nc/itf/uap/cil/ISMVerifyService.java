// Stand-in for the licence check of a module when a user opens one of its nodes (its interface name
// is not in the code; this one is chosen here, beside the licence server's).
package nc.itf.uap.cil;

import nc.vo.pub.BusinessException;

public interface ISMVerifyService {
	/** 0 when the user may use the module of the function in the data source, else a refusal. */
	int checkModuleLience(String funcCode, String dsName, String userId) throws BusinessException;
}
