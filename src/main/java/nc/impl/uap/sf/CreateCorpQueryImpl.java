/*
 * Answers read-only questions about an account set identified by pkCorp: which products it uses or
 * has enabled, when a product was enabled or settled, whether it and its parent have accounts, and
 * which first- and second-level functions it opens. Every method builds a fresh data object
 * (CreatecorpADO, CorpDMO or FuncRegisterDMO) for that one call, so the class keeps no state and
 * its methods can be called in any order. Any failure from the lower layer is rethrown as
 * BusinessException, in most methods after logging. Most results pass through unchanged, while
 * queryProductEnabled, isSelfAndFatherHasAccount, queryEnabledPeriod and queryFirstSecondLevelFunc
 * reshape what they get back.
 */
package nc.impl.uap.sf;

import java.util.Hashtable;

import nc.bd.accperiod.AccountCalendar;
import nc.bs.bd.CorpDMO;
import nc.bs.logging.Logger;
import nc.bs.sm.createcorp.CreatecorpADO;
import nc.itf.uap.sf.ICreateCorpQueryService;
import nc.vo.bd.period2.AccperiodmonthVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.createcorp.CreatecorpVO;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.user.HeadLevelFuncVO;

/**
 * SF层查询创建单位的接口的实现
 * 
 */
public class CreateCorpQueryImpl implements ICreateCorpQueryService {
    /**
     * 功能描述：根据帐套ID(pk_corp)返回该帐套使用的产品
     * 输入参数：pk_corp 帐套ID
     * 返 　回：CreatecorpVO[]  表型CorpVO的产品代码的数组
     */
    public CreatecorpVO[] queryAll(String pkCorp) throws BusinessException {
        // The data object's result is returned as it comes, so a null from the lower layer reaches
        // the caller as null; on failure the method throws instead of returning.
        CreatecorpVO[] createcorps = null;
        try {
            CreatecorpADO dmo = new CreatecorpADO();
            createcorps = dmo.queryAll(pkCorp);
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            throw new BusinessException("CreatecorpBean::queryAll(String pk_corp) Exception!",e);
        }
        return createcorps;
    }

    /**
     * 功能描述：根据帐套ID(pk_corp)和产品编码(prodID),返回该帐套是否使用次产品。
     * 返回类型：boolean
     * 输入参数：pk_corp 帐套ID
     * prodID 产品编码
     * 返 　回：false:否 
     * true： 是 
     */
    public boolean isEnabled(String pkCorp, String prodID) throws BusinessException {
        boolean bEnabled = false;
        try {
            CreatecorpADO dmo = new CreatecorpADO();
            // The product check is done entirely by the data object; this layer only turns its
            // exceptions into BusinessException.
            bEnabled = dmo.isEnabled(pkCorp, prodID);
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            throw new BusinessException("CreatecorpBO::isEnabled(String, String) Exception!",e);
        }
        return bEnabled;
    }

    /**
     * queryProductEnabled 功能描述：查询某帐套下的产品的打开或关闭的情况
     * @param String pkCorp pk_corp
     * @param String[] prodID 产品ID
     * @return Hashtable key：产品ID，value:UFBoolean(TRUE:打开；FALSE：关闭)
     * @throws BusinessException
     */
    public Hashtable queryProductEnabled(String pkCorp, String[] prodID) throws BusinessException {
        // Every requested ID is first mapped to FALSE so the map has an answer for each one, even
        // for IDs the lower layer does not report; a null or empty prodID leaves the map empty at
        // this point. Hashtable rejects null keys, so a null element in prodID throws
        // NullPointerException here, outside the try.
        Hashtable ret = new Hashtable();
        int i = 0;
        if (prodID != null && prodID.length > 0) {
            for (i = 0; i < prodID.length; i++) {
                ret.put(prodID[i], UFBoolean.FALSE);
            }
        }
        try {
            CreatecorpADO dmo = new CreatecorpADO();
            // The data object returns only the enabled IDs, and each of them is then overwritten
            // with TRUE. Example: prodID {"A","B"} with a result of {"B"} gives {A=FALSE, B=TRUE},
            // and an ID that is returned but was not requested is added as TRUE.
            String[] strProduc = dmo.queryProductEnabled(pkCorp, prodID);
            if (strProduc != null && strProduc.length > 0) {
                for (i = 0; i < strProduc.length; i++) {
                    ret.put(strProduc[i], UFBoolean.TRUE);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            throw new BusinessException("CreatecorpBO::queryProductEnabled(String, String[]) Exception!",e);
        }

        return ret;
    }

    /**
     * Returns a status code: 2 when a parent is given and it has no account, otherwise 0 when
     * pkCorp has no account and 1 when it has one. The parent is checked first, so 2 wins even
     * when pkCorp also lacks an account; with a null pkFatherCorp only 0 or 1 can come back.
     */
    public int isSelfAndFatherHasAccount(String pkCorp, String pkFatherCorp) throws BusinessException {
        try {
            CorpDMO dmo = new CorpDMO();
            if (pkFatherCorp != null) {
                boolean bFatherHasAccount = dmo.isHasAccount(pkFatherCorp);
                if (!bFatherHasAccount) return 2;
            }

            boolean bSelfHasAccount = dmo.isHasAccount(pkCorp);
            if (!bSelfHasAccount) {
                return 0;
            } else {
                return 1;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            throw new BusinessException("CreatecorpBO::isSelfAndFatherHasAccount(String, String) Exception!",e);
        }
    }

    /**
     * 功能描述：根据产品代码返回使用该产品的所有帐套。
     * 输入参数：prodID 产品代码
     * 返 　回：String[] 帐套ID的数组
     */
    public String[] queryCorpByFunc(String prodID) throws BusinessException {
        String[] pkCorps = null;
        try {
            CreatecorpADO dmo = new CreatecorpADO();
            pkCorps = dmo.queryCorpByFunc(prodID);
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            throw new BusinessException("CreatecorpBO::queryCorpByFunc(String) Exception!",e);
        }

        return pkCorps;
    }

    /**
     * 功能描述：根据帐套ID(pk_corp)返回该帐套使用的产品
     * 输入参数：pk_corp 帐套ID
     * 返 　回：CreatecorpVO[]  表型CorpVO的产品代码的数组
     */
    public CreatecorpVO[] queryCorpFunc(String pkCorp) throws BusinessException {
        CreatecorpVO[] createcorps = null;
        try {
            CreatecorpADO dmo = new CreatecorpADO();
            createcorps = dmo.queryCorpFunc(pkCorp);
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            // No cause is passed to this BusinessException, so the original stack trace is kept
            // only in the log.
            throw new BusinessException("CreatecorpBean::queryCorpFunc(String pk_corp) Exception!");
        }

        return createcorps;
    }

    /**
     * queryEnabledPeriod 功能描述：查询某帐套下的产品的启用期间
     * @param String pkCorp pk_corp
     * @param String prodID 产品ID
     * @return String[] 
     *      yearmonthday[0]:年 
     *      yearmonthday[1]:月 
     *      yearmonthday[2]:时间戳
     *      yearmonthday[3]:开始日期
     *      yearmonthday[4]:结束日期
     * @throws BusinessException
     */
    public String[] queryEnabledPeriod(String pkCorp, String prodID) throws BusinessException {
        // Stays null when the data object finds no enabled period for the product, and in that
        // case null is returned.
        String[] yearmonthdays = null;

        try {
            CreatecorpADO dmo = new CreatecorpADO();
            // The first three elements are read as year, month and timestamp, so any array the
            // data object returns must hold at least three entries.
            String[] yearmonths = dmo.queryEnabledPeriod(pkCorp, prodID);
            if (yearmonths != null) {
                String year = yearmonths[0];
                String month = yearmonths[1];
                String ts = yearmonths[2];

                // The accounting calendar is positioned on that year and month so that its month
                // period object can supply the begin and end dates of the enabled period.
                AccountCalendar calendar = AccountCalendar.getInstance();
                calendar.set(year, month);
                AccperiodmonthVO vo = calendar.getMonthVO();
                UFDate beginDate = vo.getBegindate();
                UFDate endDate = vo.getEnddate();
                // A missing date becomes a null entry instead of failing on toString, so positions
                // 3 and 4 may be null while positions 0 to 2 are filled.
                String strBeginDate = beginDate == null ? null : beginDate.toString();
                String strEndDate = endDate == null ? null : endDate.toString();
                // The fixed layout is year, month, timestamp, begin date, end date, and callers
                // index the array by these positions.
                yearmonthdays = new String[] {
                    year, month, ts, strBeginDate, strEndDate
                };
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            throw new BusinessException("CreatecorpBO::queryEnabledPeriod(String, String) Exception!",e);
        }
        return yearmonthdays;
    }

    /**
     * querySettledPeriod 功能描述：查询某帐套下的产品的结算期间
     * @param String pkCorp pk_corp
     * @param String prodID 产品ID
     * @return String[] 
     *      yearmonth[0]:年 
     *      yearmonth[1]:月
     * @throws BusinessException
     */
    public String[] querySettledPeriod(String pkCorp, String prodID) throws BusinessException {
        String[] yearmonths = null;
        try {
            CreatecorpADO dmo = new CreatecorpADO();
            // Passed through unchanged, with year then month as the documented layout. This catch
            // does not log, so the failure is seen only through the thrown BusinessException.
            yearmonths = dmo.querySettledPeriod(pkCorp, prodID);
        } catch (Exception e) {
            throw new BusinessException("CreatecorpBO::querySettledPeriod(String, String) Exception!",e);
        }
        return yearmonths;

    }

    /**
     * 功能描述：按公司、年、月、查询未结帐的公司
     * 输入参数：loginYear --
     * loginMonth --
     * pkcorp --
     * 输出参数：CreatecorpVO[] --
     */
    public CreatecorpVO[] queryWithDate(String loginYear, String loginMonth, String pkcorp) throws BusinessException {
        try {
            CreatecorpADO dmo = new CreatecorpADO();

            // The data object filters by year, month and pkcorp, and its result is returned as it
            // is.
            return dmo.queryWithDate(loginYear, loginMonth, pkcorp);
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            throw new BusinessException("CreatecorpBO::queryWithDate(String, String,String) Exception!",e);
        }
    }

    /**
     * 功能描述： 查询帐套开启的一级和二级的功能节点
     * 输入参数：corp
     * 返 　回：功能节点
     */
    public HeadLevelFuncVO[] queryFirstSecondLevelFunc(String corp) throws BusinessException {
        HeadLevelFuncVO[] headLevelFuncs = null;
        FuncRegisterVO[] funcs_1 = null;
        FuncRegisterVO func_1 = null;
        FuncRegisterVO[] funcs_2 = null;
        try {
            nc.bs.sm.funcreg.FuncRegisterDMO dmo = new nc.bs.sm.funcreg.FuncRegisterDMO();
            funcs_1 = dmo.queryFuncAtLevel(corp, 1);
            // A null first-level result returns null, while an empty array gives an empty result
            // array, so callers must handle both cases.
            if (funcs_1 == null) return null;

            // One HeadLevelFuncVO is made for each first-level function, in the same order as
            // funcs_1.
            headLevelFuncs = new HeadLevelFuncVO[funcs_1.length];
            if (funcs_1 != null) {
                for (int i = 0; i < funcs_1.length; i++) {
                    func_1 = funcs_1[i];
                    // Children are fetched for each first-level function by its primary key, so an
                    // account set with n first-level functions costs n+1 queries; funcs_2 is
                    // stored as returned, including null.
                    funcs_2 = dmo.queryChildOfFunc(corp, func_1.getPrimaryKey());
                    headLevelFuncs[i] = new HeadLevelFuncVO();
                    headLevelFuncs[i].setFirstLevelVO(func_1);
                    headLevelFuncs[i].setSecondLevelVO(funcs_2);
                }
            }

        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            throw new BusinessException("CreatecorpBO::queryFirstSecondLevelFunc(String) Exception!",e);
        }

        return headLevelFuncs;
    }

    /**
     * Makes the same data-object call as queryProductEnabled but returns only the enabled IDs,
     * without the FALSE entries for the other requested IDs.
     */
    public String[] queryProductEnabledCode(String pkCorp, String[] prodID) throws BusinessException {
        try {
            CreatecorpADO dmo = new CreatecorpADO();
            return dmo.queryProductEnabled(pkCorp, prodID);
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
            throw new BusinessException("CreatecorpBO::queryWithDate(String, String,String) Exception!",e);
        }
    }
}
