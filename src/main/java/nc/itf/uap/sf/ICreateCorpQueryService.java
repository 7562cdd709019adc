/*
 * Read-only queries over corps' enabled modules (CreatecorpVO), their enabled and settled periods,
 * accounts and head-level functions. Corps are passed as key strings and modules as product ids;
 * every method declares BusinessException.
 */
package nc.itf.uap.sf;

import java.util.Hashtable;

import nc.vo.pub.BusinessException;
import nc.vo.sm.createcorp.CreatecorpVO;
import nc.vo.sm.user.HeadLevelFuncVO;

/**
 * Queries on the modules corps have enabled, their periods, and the corps' accounts.
 */
public interface ICreateCorpQueryService {
	CreatecorpVO[] queryAll(String pkCorp) throws BusinessException;

	boolean isEnabled(String pkCorp, String prodID) throws BusinessException;

	/**
	 * Answers a raw Hashtable, so keys and values must be cast by the caller;
	 * queryProductEnabledCode takes the same arguments and answers a String array instead.
	 */
	Hashtable queryProductEnabled(String pkCorp, String[] prodID) throws BusinessException;

	int isSelfAndFatherHasAccount(String pkCorp, String pkFatherCorp) throws BusinessException;

	String[] queryCorpByFunc(String prodID) throws BusinessException;

	CreatecorpVO[] queryCorpFunc(String pkCorp) throws BusinessException;

	String[] queryEnabledPeriod(String pkCorp, String prodID) throws BusinessException;

	String[] querySettledPeriod(String pkCorp, String prodID) throws BusinessException;

	CreatecorpVO[] queryWithDate(String loginYear, String loginMonth, String pkcorp) throws BusinessException;

	HeadLevelFuncVO[] queryFirstSecondLevelFunc(String corp) throws BusinessException;

	String[] queryProductEnabledCode(String pkCorp, String[] prodID) throws BusinessException;
}
