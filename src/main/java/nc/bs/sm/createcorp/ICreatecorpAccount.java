package nc.bs.sm.createcorp;

import nc.vo.pub.BusinessException;

/**
 * Hooks of a corp init class run before and after its initialisation; a non-null answer is an
 * error text that stops the run.
 */
public interface ICreatecorpAccount {
	String beforeCreatecorpAccount(String pkCorp) throws BusinessException;

	String afterCreatecorpAccount(String pkCorp) throws BusinessException;
}
