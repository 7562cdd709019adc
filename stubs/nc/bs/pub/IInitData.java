// Stand-in for the platform's data-initialisation hook: a module's class run when an account is
// created (its data source) and when a corp is set up (its key).
package nc.bs.pub;

public interface IInitData {
	void initAccountData(String ds) throws InitDataException;

	void initCorpData(String pkCorp) throws InitDataException;
}
