/*
 * Serves read-only queries over function register records, mostly by creating a new
 * FuncRegisterDMO per call, delegating to it, and turning any failure into a logged
 * SystemFrameworkException. No instance fields exist, so calls share no state and need no
 * ordering. The main logic is queryFuncByOrgType. It builds a SQL where clause from a corp's
 * create-corp records and a code-to-code map, then sorts the matching nodes by disp code. It
 * merges the sorted middle nodes in front of the nodes they prefix and can append button records.
 */
package nc.impl.uap.sf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.sm.createcorp.CreatecorpADO;
import nc.bs.sm.funcreg.FuncRegisterDMO;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.IUAPQueryBS;
import nc.itf.uap.sf.IFuncRegisterQueryService;
import nc.ui.sm.nodepower.Util4Power;
import nc.vo.pub.BusinessException;
import nc.vo.sm.createcorp.CodetocodeVO;
import nc.vo.sm.createcorp.CreatecorpVO;
import nc.vo.sm.funcreg.DefMenuFuncVO;
import nc.vo.sm.funcreg.FuncModuleJudger;
import nc.vo.sm.funcreg.FuncRegisterVO;


public class FuncRegisterQueryImpl implements IFuncRegisterQueryService
{

  /**
   * Returns whatever the DMO finds for the key; on any exception the cause is only logged, and the
   * thrown SystemFrameworkException carries a fixed message.
   */
  public FuncRegisterVO findFuncRegisterVOByPrimaryKey(String key)
      throws SystemFrameworkException
  {
    FuncRegisterVO funcRegister = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegister = dmo.findByPrimaryKey(key);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBean::findByPrimaryKey(FuncRegisterPK) Exception!");
    }
    return funcRegister;
  }

  public FuncRegisterVO[] queryAllFuncRegisterVOs(String strWhere)
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      // A null filter takes the DMO's queryAll(null) path; any other value is handed as raw
      // where-clause text to queryAllWhere.
      if (strWhere == null)
      {
        funcRegisters = dmo.queryAll(null);
      }
      else
      {
        funcRegisters = dmo.queryAllWhere(strWhere);
      }
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryAll(String) Exception!");
    }
    return funcRegisters;
  }

  public FuncRegisterVO[] queryAllFuncNode(String unitCode)
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegisters = dmo.queryAllFuncNode(unitCode);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBean::queryAllFuncNode(int unitCode) Exception!");
    }
    return funcRegisters;
  }

  public FuncRegisterVO[] queryBtnsBelongToFunc(String funId)
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegisters = dmo.queryBtnsBelongToFunc(funId);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryBtnsBelongToFunc(String funId) Exception!");
    }
    return funcRegisters;
  }


  public FuncRegisterVO[] queryByFunCode(String funCode)
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegisters = dmo.queryByFunCode(funCode);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBean::queryByVO(FuncRegisterVO condFuncRegisterVO, boolean isAnd) Exception!");
    }
    return funcRegisters;
  }

  public boolean queryIsNeedButtonLogByFunCode(String fun_code)
      throws SystemFrameworkException
  {

    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      return dmo.queryIsNeedButtonLogByFunCode(fun_code);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBean::queryByVO(FuncRegisterVO condFuncRegisterVO, boolean isAnd) Exception!");
    }
  }

  public DefMenuFuncVO[] queryDefMenuCode() throws SystemFrameworkException
  {
    DefMenuFuncVO[] defMenus = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();

      // Always returns exactly one DefMenuFuncVO: a synthetic root built below, whose children are
      // the nodes returned by querySubFuncNode("").
      defMenus = new DefMenuFuncVO[1];
      FuncRegisterVO[] funcs = dmo.querySubFuncNode("");

      FuncRegisterVO voTop = new FuncRegisterVO();
      voTop.setPrimaryKey("");
      voTop.setFunCode("");
      // The root's display name comes from the server-side language resource for module 102005, so
      // it follows the server's locale setting.
      voTop.setFunName(NCLangResOnserver.getInstance().getStrByID(
          "102005", "UPP102005-000000"));
      voTop.setFunProperty(new Integer(1));
      voTop.setDispCode("");
      voTop.setForbidFlag(new Integer(0));
      defMenus[0] = new DefMenuFuncVO();
      defMenus[0].setParent(voTop);
      defMenus[0].setChildren(funcs);

      return defMenus;
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryDefMenuCode() Exception!");
    }
  }

  public String queryDsnByFunCode(String funCode) throws SystemFrameworkException
  {
    String dsName = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      dsName = dmo.queryDsnByFunCode(funCode);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryDsnByFunCode(String) Exception!");
    }
    return dsName;
  }

  public FuncRegisterVO[] queryEnabled(String unitCode)
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegisters = dmo.queryEnabled(unitCode);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBean::queryEnabled(String) Exception!");
    }
    return funcRegisters;
  }

  /**
   * Same as queryEnabled(String), except that isButtonNeeded is forwarded to the DMO overload.
   */
  public FuncRegisterVO[] queryEnabled(String unitCode, boolean isButtonNeeded)
	      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegisters = dmo.queryEnabled(unitCode,isButtonNeeded);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBean::queryEnabled(String, boolean) Exception!");
    }
    return funcRegisters;
  }

  /**
   * Pure alias of queryFuncWhere, with the same results and the same exception wrapping.
   */
  public nc.vo.sm.funcreg.FuncRegisterVO[] queryFuncWhereSimple(String strWhere)
      throws SystemFrameworkException
  {
    return queryFuncWhere(strWhere);
  }

  public nc.vo.sm.funcreg.FuncRegisterVO[] queryFuncWhere(String strWhere)
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcs = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcs = dmo.queryFuncWhere(strWhere);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryFuncWhere(String) Exception!");
    }

    return funcs;
  }

  public FuncRegisterVO[] queryTopEnabled(String unitCode)
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegisters = dmo.queryTopEnabled(unitCode);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryTopEnabled(String) Exception!");
    }
    return funcRegisters;
  }

  public FuncRegisterVO[] queryAccountFunc(boolean candobusi)
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegisters = dmo.queryAccountFunc(candobusi);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryAccountFunc() Exception!");
    }
    return funcRegisters;
  }
  /**
   * Equivalent to queryAccountFunc(true).
   */
  public FuncRegisterVO[] queryAccountFunc() throws SystemFrameworkException
  {
    return queryAccountFunc(true);
  }
  public FuncRegisterVO[] queryAccountFuncForDesktop()
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegisters = dmo.queryAccountFuncForDesktop();
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryAccountFuncForDesktop() Exception!");
    }
    return funcRegisters;
  }

  public FuncRegisterVO[] queryAccountFuncForDesktopWithoutWebFunc() throws BusinessException
  {
    FuncRegisterVO[] funcRegisters = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      funcRegisters = dmo.queryAccountFuncForDesktopWithoutWebFunc();
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryAccountFuncForDesktopWithoutWebFunc() Exception!");
    }
    return funcRegisters;
  }

  /**
   * The fun_property list spliced into the in-clauses of both hasFuncNode4OrgType and
   * queryFuncByOrgType; changing it changes which nodes both methods count.
   */
  private String getExecuateNodeInSql()
  {
    return "0,5,6";
  }

  // Doubles single quotes so a value can sit inside a quoted SQL literal; null stays null.
  private String escapeSql(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }

  public boolean hasFuncNode4OrgType(String sOrgType)
      throws SystemFrameworkException
  {
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      // Matches rows with forbid_flag 0, a fun_property in the shared list, and the given org type
      // code; the code is quote-escaped, and a null code becomes the literal text null inside the
      // quotes.
      String sWhere = " forbid_flag = 0 and fun_property in ("
          + getExecuateNodeInSql() + ") and orgtypecode='" + escapeSql(sOrgType) + "'";
      ArrayList alData = dmo.queryFuncnodeByWhere(sWhere);
      // A null or empty DMO result both mean no node, so the method returns false; one or more
      // rows returns true.
      if (alData == null || alData.size() == 0)
      {
        return false;
      }
      return true;
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::isHaveFuncNode4OrgType(String) Exception!");
    }
  }
  public boolean hasButton4FuncNode(String sFunid)
      throws SystemFrameworkException
  {
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      // Reuses the same DMO query as queryBtnsBelongToFunc and only tests whether it returned at
      // least one record.
      FuncRegisterVO[] funcRegisters = dmo.queryBtnsBelongToFunc(sFunid);
      if (funcRegisters == null || funcRegisters.length == 0)
      {
        return false;
      }
      return true;
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::hasButton4FuncNode(String) Exception!");
    }
  }
  public String[][] queryParameter(String corp, String funcCode)
      throws SystemFrameworkException
  {
    String[][] strParams = null;
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      FuncRegisterVO[] funcRegisters = dmo.queryParameter(corp, funcCode);
      // A null DMO result gives a null return rather than an empty array; otherwise each record
      // becomes a row {funName, className}, so 3 records give a 3x2 array.
      if (funcRegisters != null)
      {
        strParams = new String[funcRegisters.length][2];
        for (int i = 0; i < funcRegisters.length; i++)
        {
          strParams[i][0] = funcRegisters[i].getFunName();
          strParams[i][1] = funcRegisters[i].getClassName();
        }
      }
      return strParams;
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      // Unlike most methods here, the wrapper keeps the cause's message text.
      throw new SystemFrameworkException(e.getMessage());
    }
  }

  public FuncRegisterVO[] getFuncButtonByParentFunc(String[] sParentFuncID)
      throws SystemFrameworkException
  {
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      // Passes no funcid-to-VO map and false, unlike the call in queryFuncByOrgType, which
      // supplies a map.
      return dmo.getFuncButtonByParentFunc(sParentFuncID, null,false);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(e.getMessage());
    }
  }

  public FuncRegisterVO[] queryCompanyFuncNodeByOrgType(String sCorpPK,
      String sOrgType) throws SystemFrameworkException
  {
    // Node-only variant: the result has no button records appended.
    return queryFuncByOrgType(sCorpPK, sOrgType, false);
  }
  public FuncRegisterVO[] queryCompanyFuncByOrgType(String sCorpPK,
      String sOrgType) throws SystemFrameworkException
  {
    // Same as queryCompanyFuncNodeByOrgType, plus button records appended after the node tree.
    return queryFuncByOrgType(sCorpPK, sOrgType, true);
  }
  /**
   * Returns null when the corp has no create-corp records, when no node matches, or when nothing
   * is collected; otherwise it returns sorted nodes with their middle nodes inserted, then
   * optionally buttons.
   */
  private FuncRegisterVO[] queryFuncByOrgType(String sCorpPK, String sOrgType,boolean bIncludeButton)
      throws SystemFrameworkException
  {
    FuncRegisterVO[] funcRegisters = null;
    ArrayList alResult = new ArrayList();
    try
    {
      CreatecorpVO[] createCorps = new CreatecorpADO().queryAll(sCorpPK);
      if (createCorps == null || createCorps.length == 0)
      {
        return null;
      }
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      // The map, keyed by funccode, lets FuncModuleJudger turn the corp's create-corp records into
      // a condition on fun_code.
      HashMap mapCodetocode = getCodeToCodeMap();
      // Nodes must match the corp's module condition, be enabled, have a listed fun_property, and
      // have group_flag other than 1; the org type filter is added only when sOrgType is non-null.
      String sWhere = "("
          + FuncModuleJudger.getSqlWhereByCreateCorp(mapCodetocode,
              createCorps, "fun_code") + ") and forbid_flag = 0 and fun_property in ("
          + getExecuateNodeInSql() + ") and group_flag <> 1 ";
      if (sOrgType != null)
      {
        sWhere += (" and orgtypecode='" + escapeSql(sOrgType) + "'");
      }
      ArrayList alData = dmo.queryFuncnodeByWhere(sWhere);
      if (alData.size() == 0)
      {
        return null;
      }
      // Sorting goes through an array because Util4Power sorts arrays. alResult is a clone, so the
      // later inserts into it do not disturb alData, which the merge still iterates.
      FuncRegisterVO[] voTmp = new FuncRegisterVO[alData.size()];
      alData.toArray(voTmp);
      Util4Power.sortByDispcode(voTmp);
      alData = new ArrayList(Arrays.asList(voTmp));
      alResult = (ArrayList) alData.clone();
      // Middle nodes are all enabled rows with fun_property 1, not limited by corp or org type;
      // they are sorted the same way so the merge can walk both lists in one pass.
      sWhere = " forbid_flag = 0 and fun_property=1";
      ArrayList alMiddleNode = dmo.queryFuncnodeByWhere(sWhere);
      voTmp = new FuncRegisterVO[alMiddleNode.size()];
      alMiddleNode.toArray(voTmp);
      Util4Power.sortByDispcode(voTmp);
      alMiddleNode = new ArrayList(Arrays.asList(voTmp));

      // Merge the sorted executable nodes with their sorted parent (middle) nodes,
      // inserting each parent in front of the nodes whose disp code it prefixes.
      Iterator itData = alData.iterator();
      Iterator itMiddle = alMiddleNode.iterator();
      // next() cannot fail here because the empty case already returned null.
      FuncRegisterVO voData = (FuncRegisterVO) itData.next();
      FuncRegisterVO voMiddle = itMiddle.hasNext() ? (FuncRegisterVO) itMiddle.next() : null;
      // i is the insert position in alResult and counts both inserted middle nodes and data nodes
      // already passed.
      int i = 0;
      while (voMiddle != null) {
        // Example: data disp codes 0101, 0102, 02 and middle codes 01, 03. 01 prefixes 0101, so it
        // is inserted at 0 and i becomes 1. 0101, 0102 and 02 are each less than 03, so data
        // advances until it runs out. The result is 01, 0101, 0102, 02.
        if (voData.getDispCode().startsWith(voMiddle.getDispCode())) {
          alResult.add(i, voMiddle);
          i++;
          if (!itMiddle.hasNext())
            break;
          voMiddle = (FuncRegisterVO) itMiddle.next();
          continue;
        }
        // This is a plain String comparison. A data code below the middle code advances the data
        // side. Otherwise the middle node prefixes no remaining data and is skipped. The loop
        // stops as soon as either side runs out.
        int iComp = voData.getDispCode().compareTo(voMiddle.getDispCode());
        if (iComp < 0) {
          if (!itData.hasNext())
            break;
          voData = (FuncRegisterVO) itData.next();
          i++;
        }
        else if (itMiddle.hasNext()) {
          voMiddle = (FuncRegisterVO) itMiddle.next();
        }
        else {
          break;
        }

      }
      // Every node goes into the primary-key map, but only nodes whose isbuttonpower flag is true
      // add their key to the set. The set removes duplicate keys before the DMO call.
      if(bIncludeButton){
        HashSet hsFuncIds = new HashSet();
        HashMap mapFuncid_funcvo = new HashMap(alData.size());
        FuncRegisterVO frVO = null;
        for(i=0;i<alData.size();i++){
          frVO = (FuncRegisterVO)alData.get(i);
          if(frVO.getIsbuttonpower().booleanValue()){
            hsFuncIds.add(frVO.getPrimaryKey());
          }
          mapFuncid_funcvo.put(frVO.getPrimaryKey(), frVO);
        }
        if(hsFuncIds.size()>0){
          FuncRegisterVO[] voButn = (new FuncRegisterDMO()).getFuncButtonByParentFunc((String[])hsFuncIds.toArray(new String[hsFuncIds.size()]),mapFuncid_funcvo,false);
          if(voButn!=null){
            // Buttons are appended after the whole merged tree, not placed next to their parent
            // nodes.
            alResult.addAll(java.util.Arrays.asList(voButn));
          }
        }
      }
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(e.getMessage());
    }
    // An empty alResult gives a null return, not an empty array.
    if (alResult.size() > 0)
    {
      funcRegisters = new FuncRegisterVO[alResult.size()];
      alResult.toArray(funcRegisters);
    }
    return funcRegisters;
  }

  /**
   * Loads every CodetocodeVO row, reading only funccode, subfunccode and isleaf, through
   * IUAPQueryBS. The map is keyed by funccode, so a later duplicate funccode replaces an earlier
   * one. No rows give an empty map. Its BusinessException is wrapped by the caller's catch.
   */
  private HashMap getCodeToCodeMap() throws BusinessException{
    HashMap mapCodeTocode = new HashMap();
    IUAPQueryBS iUAPQueryBS = (IUAPQueryBS) NCLocator.getInstance().lookup(
        IUAPQueryBS.class.getName());
    Collection c = iUAPQueryBS.retrieveByClause(CodetocodeVO.class, "1=1",
        new String[] {"funccode",
            "subfunccode", "isleaf"});
      if (c == null || c.size()==0)
      {
        return mapCodeTocode;
      }
      CodetocodeVO voTmp = null;
      Iterator iter = c.iterator();
      while (iter.hasNext())
      {
        voTmp = (CodetocodeVO) iter.next();
        mapCodeTocode.put(voTmp.getFunccode(), voTmp);
      }
      return mapCodeTocode;
  }

  /**
   * Returns the DMO's list unchanged; only failures are converted to SystemFrameworkException.
   */
  public ArrayList queryFuncnodeByWhere(String strWhere) throws SystemFrameworkException {
    try
    {
      FuncRegisterDMO dmo = new FuncRegisterDMO();
      return dmo.queryFuncnodeByWhere(strWhere);
    }
    catch (Exception e)
    {
	  Logger.error("Error", e);
      throw new SystemFrameworkException(
          "FuncRegisterBO::queryFuncnodeByWhere(String) Exception!");
    }
  }
}
