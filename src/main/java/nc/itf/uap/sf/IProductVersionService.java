/*
 * Update takes a whole ProductVersionVO and insert returns a String; both throw BusinessException,
 * while insertKHHVersionInfo takes only a data source name.
 */
package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.BusinessException;
import nc.vo.sm.install.ProductVersionVO;

/**
 * Writes the installed products' versions.
 */
public interface IProductVersionService {
	void insertKHHVersionInfo(String dbName) throws SystemFrameworkException;

	void update(ProductVersionVO productVersion) throws BusinessException;

	String insert(ProductVersionVO productVersion) throws BusinessException;
}
