// Stand-in for the platform's corp-initialisation hook that takes the whole set-up context (corp,
// user, selected modules, append or not) instead of the corp's key alone.
package nc.bs.pub;

import nc.vo.sm.createcorp.CreateCorpContext;

public interface IInitData2 {
	void initCorpData(CreateCorpContext context) throws InitDataException;
}
