/*
 * Each query answers with an array of ProductVersionVO rows, picked by product code, by corp key,
 * or by a condition VO with a Boolean isAnd flag.
 */
package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.install.ProductVersionVO;

/**
 * Reads the installed products' versions.
 */
public interface IProductVersionQueryService {
	ProductVersionVO[] queryByProductCode(String productCode) throws SystemFrameworkException;

	ProductVersionVO[] queryAllProductVersionVOs(String pk_corp) throws SystemFrameworkException;

	ProductVersionVO[] queryByVO(ProductVersionVO condProductVersionVO, Boolean isAnd) throws SystemFrameworkException;
}
