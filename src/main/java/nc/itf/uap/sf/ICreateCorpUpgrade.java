package nc.itf.uap.sf;

import nc.vo.pub.BusinessException;

/**
 * Upgrade step for a newly added module: the corps that enabled its parent module get it enabled
 * too.
 */
public interface ICreateCorpUpgrade {
	void upgradeNewMoudle(String funccode) throws BusinessException;
}
