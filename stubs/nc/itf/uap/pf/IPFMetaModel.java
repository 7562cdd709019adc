// Stand-in for the workflow platform's metadata service: the module that owns a function code.
package nc.itf.uap.pf;

import nc.vo.pub.BusinessException;

public interface IPFMetaModel {
	String queryModuleOfFuncode(String funcode) throws BusinessException;
}
