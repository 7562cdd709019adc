/*
 * Manages registered function nodes and their buttons through FuncRegisterDMO: inserting, updating
 * and deleting records, forbidding or enabling subtrees, renumbering display codes, and listing
 * nodes for an org type. Each method builds its own DMO and picks the function or button DMO call
 * by fun property, where 2 to 4 take the button path. Any exception is logged and rethrown as a
 * SystemFrameworkException with a fixed message. The query method merges executable nodes with the
 * intermediate nodes above them in display-code order, then can append buttons.
 */
package nc.impl.uap.sf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import nc.bs.logging.Logger;
import nc.bs.sm.funcreg.FuncRegisterDMO;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IFuncRegisterService;
import nc.ui.sm.nodepower.Util4Power;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class FuncRegisterImpl implements IFuncRegisterService {
	public String insert(FuncRegisterVO funcRegister) throws SystemFrameworkException {
        try {
            FuncRegisterDMO dmo = new FuncRegisterDMO();
            // A code already in use yields "1" instead of a generated key; update passes the
            // record's own primary key to this check, insert passes null.
            if(dmo.isFunCodeUsed(funcRegister.getFunCode(),null))
                return "1";
            String key=null;
            int iProp = funcRegister.getFunProperty();
            // Properties 2, 3 and 4 go to insert_butn; for example 3 is a button insert, while 0
            // or 5 use insert.
            if(iProp<2||iProp>4)
                key = dmo.insert(funcRegister);
            else
                key = dmo.insert_butn(funcRegister);
            return key;
        }
        catch(Exception e) {
            Logger.error("Error",e);
            throw new SystemFrameworkException("FuncRegisterBO::insert(FuncRegisterVO) Exception!");
        }
    }

    public int deleteByVO(FuncRegisterVO vo) throws SystemFrameworkException {
        	try	{
	            String key = vo.getPrimaryKey();
                FuncRegisterDMO dmo = new FuncRegisterDMO();
	            int iProp = vo.getFunProperty();  
              // Uses the same property range as insert, so a record is deleted through the same
              // DMO path it was inserted by; success always returns 1.
              if(iProp<2||iProp>4)
                    dmo.delete(key);
                else
                    dmo.delete_butn(key);
                return 1;
        }
        catch(Exception e) {
            Logger.error("Error",e);
        	throw new SystemFrameworkException("FuncRegisterBO::delete(FuncRegisterPK) Exception!");
        }
    }

    /**
     * Unlike insert, no duplicate-code check is made here; the whole array goes to the DMO in one
     * call.
     */
    public String[] insertButtonArray(FuncRegisterVO[] funcRegisters) throws SystemFrameworkException {
        try {
            FuncRegisterDMO dmo = new FuncRegisterDMO();
            return dmo.insert_butnArray(funcRegisters);
        }
        catch(Exception e){
            Logger.error("Error",e);
        	throw new SystemFrameworkException("FuncRegisterBO::insert(FuncRegisterVO) Exception!");
        }
    }

    public int update(FuncRegisterVO funcRegister) throws SystemFrameworkException {
        	try{
        		FuncRegisterDMO dmo = new FuncRegisterDMO();
                // Returns 1 when the code clashes and 0 on success, the opposite of insert, which
                // returns "1" only on a clash.
                if(dmo.isFunCodeUsed(funcRegister.getFunCode(),funcRegister.getPrimaryKey()))
                    return 1;
                int iProp = funcRegister.getFunProperty();
	            if(iProp<2||iProp>4){
	                dmo.update(funcRegister);//如果是功能节点，看看其下是否存在按钮，如有则依次更改
                    // For property 0 or 5 the org type is pushed down, first from the node itself,
                    // then from each button returned for it; a null button array counts as zero
                    // buttons.
                    if(iProp==0 || iProp==5){
    			        dmo.updateOrgType4AllSubButn(funcRegister);
                        FuncRegisterVO[] funcButn = dmo.queryBtnsBelongToFunc(funcRegister.getPrimaryKey());
                        int iLen = funcButn==null?0:funcButn.length;
                        for(int i=0;i<iLen;i++)
                            dmo.updateOrgType4AllSubButn(funcButn[i]);
                    }
                }
                else
                    dmo.update_butn(funcRegister);
                return 0;
        }
        catch(Exception e){
            Logger.error("Error",e);
        	throw new SystemFrameworkException("FuncRegisterBO::update(FuncRegisterVO) Exception!");
        }
    }
    
    //更新所有的子节点被截止
    public void updateAllChildrenForbidden(String strFuncCode)  throws SystemFrameworkException {
        try{
            FuncRegisterDMO dmo = new FuncRegisterDMO();
            // The same code is forbidden in both the function table and the button table, so
            // buttons under a forbidden node are cut off too.
            dmo.updateAllChildrenForbidden(strFuncCode,"sm_funcregister",true);
            dmo.updateAllChildrenForbidden(strFuncCode,"sm_butnregister",true);
        }
        catch(Exception e){
            Logger.error("Error",e);        	
        	throw new SystemFrameworkException("FuncRegisterBean::updateAllChildrenForbidden(String strFuncCode) Exception!");
        }
    }
    
    //更新父节点及上面的父节点都允许
    public void updateAllParentsEnabled(String strFuncCode,int iLevelLen)  throws SystemFrameworkException {
        try{
            FuncRegisterDMO dmo = new FuncRegisterDMO();
            // Integer division finds the level: code length 8 with level length 4 gives 2, so
            // parents are enabled; length 4 gives 1, a top node with no parents. A zero iLevelLen
            // throws ArithmeticException, which ends up as a SystemFrameworkException.
            if(strFuncCode.length()/iLevelLen>1)//非一级节点时
                dmo.updateAllParentsEnabled(strFuncCode,iLevelLen);
            // The forbid method is reused with false to re-enable the node's subtree in both
            // tables.
            dmo.updateAllChildrenForbidden(strFuncCode,"sm_funcregister",false);
            dmo.updateAllChildrenForbidden(strFuncCode,"sm_butnregister",false);
        }
        catch(Exception e){
            Logger.error("Error",e);        	
        	throw new SystemFrameworkException("FuncRegisterBean::updateAllChildrenForbidden(String, int) Exception!");
        }
    }

    public void updateDispCode(String[] funcCodes, String[] dispCodes) throws SystemFrameworkException {
        try { 
        	FuncRegisterDMO dmo = new FuncRegisterDMO();
            dmo.updateDispCode(funcCodes,dispCodes);
            return;
        }
        catch(Exception e){
            Logger.error("Error",e);        	
        	throw new SystemFrameworkException("FuncRegisterBO::updateDispCode(String[], String[]) Exception!");
        }
    }

    public boolean updateDsn(String funcCode, String dsName, String funcID) throws SystemFrameworkException {
        try{
        	FuncRegisterDMO dmo = new FuncRegisterDMO();
        	// funcID is only checked for existence; the change itself is keyed by funcCode.
        	FuncRegisterVO vo = dmo.findByPrimaryKey(funcID);
            if(vo==null)
                return false;
            dmo.updateDsn(funcCode, dsName);
            return true;
        }
        catch(Exception e){
            Logger.error("Error",e);        	
        	throw new SystemFrameworkException("FuncRegisterBO::updateDsn(String, String) Exception!");
        }
    }

	
    //更新所有父节点的节点性质,如果从功能节点或菜单节点下注册一内部节点
    public void updatePropTypeOfAllParents(String strFuncCode,int iLevelLen)  throws SystemFrameworkException {
        try{
            FuncRegisterDMO dmo = new FuncRegisterDMO();
            // Same top-level test as updateAllParentsEnabled; top nodes have no parents to update.
            if(strFuncCode.length()/iLevelLen>1){
                dmo.updatePropTypeOfAllParents(strFuncCode,iLevelLen);
            }
        }
        catch(Exception e){
            Logger.error("Error",e);        	
        	throw new SystemFrameworkException("FuncRegisterBean::updatePropTypeOfAllParents(String, int) Exception!");
        }
    }

    //更新第一级节点的显示编码，然后去掉临时前缀
    public void updateTopDispCode(String[] oldDispCodes, String[] newDispCodes) throws SystemFrameworkException {
        try{
        	FuncRegisterDMO dmo = new FuncRegisterDMO();
            // newDispCodes must be at least as long as oldDispCodes. A null old array skips
            // everything, including removeTempPrefix.
            if(oldDispCodes!=null){
                for(int i=0;i<oldDispCodes.length;i++)
                    dmo.updateTopDispCode(oldDispCodes[i],newDispCodes[i]);
                // The prefix is removed only after every code has been renamed.
                dmo.removeTempPrefix();
            }
            return;
        }
        catch(Exception e){
            Logger.error("Error",e);        	
        	throw new SystemFrameworkException("FuncRegisterBO::updateTopDispCode(String[], String[]) Exception!");
        }
    }

    /**
     * Fun property values treated as executable nodes, inlined into an IN clause.
     */
    private String getExecuateNodeInSql(){
        return "0,5,6";
    }
    
    public FuncRegisterVO[] queryGroupFuncByOrgType(String sOrgType,boolean bIncludeCorpPrivate,boolean bIncludeSubButton) throws SystemFrameworkException {
        FuncRegisterVO[] funcRegisters = null;
        ArrayList alResult = new ArrayList();
        try{
            FuncRegisterDMO dmo = new FuncRegisterDMO();
            //查询所有普通节点根据业务组织类型，所属公司等属性
            String sWhere = " forbid_flag = 0 and fun_property in ("+getExecuateNodeInSql()+") ";
            // Single quotes are doubled so the org type stays inside the SQL string literal.
            if(sOrgType!=null) sWhere+=" and orgtypecode='"+sOrgType.replace("'","''")+"'";
            if(!bIncludeCorpPrivate){
                // Without corp-private nodes, only group_flag 0 to 3 is kept.
                sWhere += " and group_flag in (0,1,2,3)";
            }

            ArrayList alData = dmo.queryFuncnodeByWhere(sWhere);
            // Returns null rather than an empty array when no executable node matches.
            if(alData.size()==0)
                return null;

            FuncRegisterVO[] voTmp = new FuncRegisterVO[alData.size()];
            alData.toArray(voTmp);
            Util4Power.sortByDispcode(voTmp);
            alData = new ArrayList(Arrays.asList(voTmp));
            // The result starts as a copy of the sorted executable nodes; intermediate nodes are
            // later inserted into it at index i.
            alResult = (ArrayList)alData.clone();

            //查询中间节点
            sWhere = " forbid_flag = 0 and fun_property=1";
            if(!bIncludeCorpPrivate){
                sWhere += " and group_flag in (0,1,2,3)";
            }
            ArrayList alMiddleNode = dmo.queryFuncnodeByWhere(sWhere);

            voTmp = new FuncRegisterVO[alMiddleNode.size()];
            alMiddleNode.toArray(voTmp);
            Util4Power.sortByDispcode(voTmp);
            alMiddleNode = new ArrayList(Arrays.asList(voTmp));

            //对alData和alMiddleNode按序归并处理
            Iterator itData = alData.iterator();
            Iterator itMiddle = alMiddleNode.iterator();
            int iComp = 0;
            int i = 0;
            // alData is known to be non-empty here because of the earlier return.
            FuncRegisterVO voData = (FuncRegisterVO)itData.next();
            FuncRegisterVO voMiddle = itMiddle.hasNext() ? (FuncRegisterVO)itMiddle.next() : null;
            // i tracks where the current data node sits in alResult. A middle node whose display
            // code prefixes the data node's is an ancestor and goes just before it. With data
            // 0101, 0201 and middle 01, 02: 01 goes in at 0, 0101 sorts before 02 so data moves
            // on, then 02 goes in at 2, giving 01, 0101, 02, 0201.
            while(voMiddle!=null){
                if(voData.getDispCode().startsWith(voMiddle.getDispCode())){
                    alResult.add(i,voMiddle);
                    i++;
                    if(itMiddle.hasNext())
                        voMiddle = (FuncRegisterVO)itMiddle.next();
                    else
                        break;
                }
                else{
                    iComp = voData.getDispCode().compareTo(voMiddle.getDispCode());
                    // If the data node sorts first, the next data node is taken; otherwise no data
                    // node lies under this middle node and it is dropped. The loop stops once
                    // either list runs out.
                    if(iComp<0){
                        if(itData.hasNext()){
                            i++;
                            voData = (FuncRegisterVO)itData.next();
                        }
                        else break;
                    }
                    else{
                        if(itMiddle.hasNext())
                            voMiddle = (FuncRegisterVO)itMiddle.next();
                        else break;
                    }
                }
            }

            // Buttons are appended after all nodes, not placed under their parents.
            if(bIncludeSubButton){//如果包括按钮
                HashSet hsFuncIds = new HashSet();
                HashMap mapFuncid_funcvo = new HashMap(alData.size());
                FuncRegisterVO voTmpData = null;
                // Buttons are fetched only for nodes whose button-power flag is true, and the map
                // of every node by primary key is passed along with those keys.
                for(i=0;i<alData.size();i++){//把所有节点放到map里，并把有按钮权限的节点ID收集起来按父节点ID查按钮
                    voTmpData = (FuncRegisterVO)alData.get(i);
                    if(voTmpData.getIsbuttonpower().booleanValue())
                        hsFuncIds.add(voTmpData.getPrimaryKey());
                    mapFuncid_funcvo.put(voTmpData.getPrimaryKey(),voTmpData);
                }
                if(hsFuncIds.size()>0){
                    FuncRegisterVO[] voButn = (new FuncRegisterDMO()).getFuncButtonByParentFunc((String[])hsFuncIds.toArray(new String[hsFuncIds.size()]),mapFuncid_funcvo,true);
                    if(voButn!=null)
                         alResult.addAll(Arrays.asList(voButn));
                }
            }
        }
        catch(Exception e){
            Logger.error("Error",e);
        	throw new SystemFrameworkException("FuncRegisterBO::queryGroupFuncByOrgType(String,boolean,boolean) Exception!");
        }
        if(alResult.size()>0){
            funcRegisters = new FuncRegisterVO[alResult.size()];
            alResult.toArray(funcRegisters);
        }

        return funcRegisters;
    }
}
