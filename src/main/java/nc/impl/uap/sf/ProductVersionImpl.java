/*
 * Service for reading and writing product version records, with each call delegating to a new
 * ProductVersionDMO. The query methods and insertKHHVersionInfo turn any exception into a
 * SystemFrameworkException with a fixed message and no log entry, so the thrown exception holds
 * only that text. update and insert log a warning with the cause first.
 */
package nc.impl.uap.sf;

import nc.bs.logging.Logger;
import nc.bs.sm.install.ProductVersionDMO;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.itf.uap.sf.IProductVersionQueryService;
import nc.itf.uap.sf.IProductVersionService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.install.ProductVersionVO;

public class ProductVersionImpl implements IProductVersionService,IProductVersionQueryService {

    public ProductVersionVO[] queryByProductCode(String productCode) throws SystemFrameworkException {
        try {
            ProductVersionDMO dmo = new ProductVersionDMO();
            
            return dmo.queryByProductcode(productCode);
            
        } catch(Exception e) { 
            throw new SystemFrameworkException("ProductVersionBean::queryByProductcode(String) Exception!");
        }
    }

    public ProductVersionVO[] queryAllProductVersionVOs(String pk_corp) throws SystemFrameworkException {
        try {
            ProductVersionDMO dmo = new ProductVersionDMO();
            
            return dmo.queryAll(pk_corp);
            
        } catch(Exception e) { 
            throw new SystemFrameworkException("ProductVersionBean::queryAll(String pk_corp) Exception!");
        }
    }

    public ProductVersionVO[] queryByVO(ProductVersionVO condProductVersionVO, Boolean isAnd) throws SystemFrameworkException {
        try {
            ProductVersionDMO dmo = new ProductVersionDMO();
            
            return dmo.queryByVO(condProductVersionVO, isAnd);
            
        } catch(Exception e) { 
            throw new SystemFrameworkException("ProductVersionBean::queryByVO(ProductVersionVO condProductVersionVO, Boolean isAnd) Exception!");
        }
    }

	/**
	 * Reads the configured version code, drops its first character and trims the rest, so a code
	 * such as x12 becomes 12. The result is written through a DMO bound to dbName.
	 */
	public void insertKHHVersionInfo(String dbName)
			throws SystemFrameworkException {
		try {
			String version = null;
			// A null code skips the stripping and null is written. An empty code makes
			// substring(1) throw, which surfaces as the fixed-message exception below.
			String strVer = SFServiceFacility.getConfigService()
					.getVersionCode();
			// 去掉版本号首字符
			if (strVer != null)
				version = strVer.substring(1).trim();
			// 写入数据。
			new ProductVersionDMO(dbName).insertKHHVersionInfo(version);

		} catch (Exception e) {
			throw new SystemFrameworkException("ProductVersionBO::insertKHHVersionInfo()  Exception!");
		}

	}

	public void update(ProductVersionVO productVersion)
			throws BusinessException {
		try {
			ProductVersionDMO dmo = new ProductVersionDMO();

			dmo.update(productVersion);

		} catch (Exception e) {
			// update and insert keep the cause in a warning log before rethrowing, unlike the
			// query methods above.
			Logger.warn("ProductVersionDMO():update(productVersion) error!", e);
			throw new SystemFrameworkException("ProductVersionDMO():update(productVersion) Exception!");
		}
	}

	public String insert(ProductVersionVO productVersion)
			throws BusinessException {
		try {
			ProductVersionDMO dmo = new ProductVersionDMO();

			return dmo.insert(productVersion);
		} catch (Exception e) {
			Logger.warn("ProductVersionDMO():insert(productVersion) error!", e);
			throw new SystemFrameworkException("ProductVersionDMO():insert(productVersion) Exception!");
		}
	}
}
