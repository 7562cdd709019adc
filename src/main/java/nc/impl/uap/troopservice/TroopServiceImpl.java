/*
 * Reads and maintains groups owned by a user (pub_wf_usergroup) and their members
 * (pub_wf_groupmember) through one lazily created BaseDAO. Reading runs two queries, one for the
 * owner's groups and one joining all their members to sm_user. It then buckets the members by
 * group key and attaches each bucket as OrganizeUnit entries. Writes keep member rows in step with
 * the group row, and any failure in a write is logged and rethrown as SystemFrameworkException.
 */
package nc.impl.uap.troopservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.bs.logging.Logger;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.troopservice.ITroopService;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.BeanListProcessor;
import nc.ui.pub.usergroup.GroupMemberVO;
import nc.ui.pub.usergroup.UserTroopVO;
import nc.vo.jcom.lang.StringUtil;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;
import nc.vo.trade.summarize.Hashlize;
import nc.vo.trade.summarize.IHashKey;
import nc.vo.uap.pf.OrganizeUnit;

public class TroopServiceImpl implements ITroopService  {

	private BaseDAO baseDAO;
	
	/**
	 * Creates the DAO on first use and reuses it for every later call on this instance.
	 */
	public BaseDAO getBaseDAO(){
		if(baseDAO==null)
			baseDAO = new BaseDAO();
		return baseDAO;
	}
	
	/**
	 * 根据用户主键查询其拥有的群发信息列表（包括群发成员组织树）
	 * 群发成员组织树只包含人员信息。
	 */
	public List<UserTroopVO> getAllTroop(String userId)throws BusinessException {
		List<UserTroopVO> userGroupList = new ArrayList<UserTroopVO>();
		String sql = "select * from pub_wf_usergroup where owner = ?";
		SQLParameter param = new SQLParameter();
		param.addParam(userId);
		// The query result replaces the empty list, so if the DAO yields null the method returns
		// null.
		userGroupList = (List<UserTroopVO>) getBaseDAO().executeQuery(sql, param, new BeanListProcessor(UserTroopVO.class));
		
		if(userGroupList!=null && userGroupList.size()>0){
			// The same parameter, the owner id, serves here because the subquery selects that
			// owner's groups. The left join still returns member rows whose user is absent from
			// sm_user, with the user columns null.
			sql = "select u.cuserid pk_user ,u.pk_corp corpId ,u.user_code usercode, u.user_name username ,m.pk_group from pub_wf_groupmember m left join sm_user u  on m.pk_user = u.cuserid where pk_group in " +
					"( select pk_group from pub_wf_usergroup where owner = ?)";
			List<GroupMemberVO> userVOList  = (List<GroupMemberVO>) getBaseDAO().executeQuery(sql, param, new BeanListProcessor(GroupMemberVO.class));
			
			// Stays empty when there are no members, so every lookup below yields null.
			HashMap<String, List> userMap = new HashMap<String, List>();
			
			if(userVOList!=null && userVOList.size()>0){
				// 按群主键对成员分组
				userMap = Hashlize.hashlizeObjects(userVOList.toArray(new GroupMemberVO[0]), new IHashKey(){
					public String getKey(Object o){
						return ((GroupMemberVO)o).getPk_group();
					}
				});
			}
			for(int i = 0;i<userGroupList.size();i++){
				UserTroopVO groupVO = userGroupList.get(i);
				// Groups are matched on getPrimaryKey(). A group with no members never gets
				// setGroupMembers called, so it keeps whatever members it already held.
				List<GroupMemberVO> groupMemList = userMap.get(groupVO.getPrimaryKey());
				if(groupMemList!=null && groupMemList.size()>0){
					groupVO.setGroupMembers(convertMemberToOrg(groupMemList.toArray(new GroupMemberVO[0])));
				}
			}
		}
		return userGroupList;
	}
	private OrganizeUnit[] convertMemberToOrg(GroupMemberVO[] memberVOs){
		// Returns null rather than an empty array for null or empty input.
		if(memberVOs==null || memberVOs.length==0)
			return null;
		OrganizeUnit[] orgUnits = new OrganizeUnit[memberVOs.length];
		for(int i = 0;i<memberVOs.length;i++){
			orgUnits[i] = convertMemberToOrg(memberVOs[i]);
		}
		return orgUnits;
	}
	/**
	 * Each member becomes a unit of type 1 carrying its corp, user key, code and name.
	 */
	private OrganizeUnit convertMemberToOrg(GroupMemberVO memberVO){
		OrganizeUnit org = new OrganizeUnit();
		org.setOrgUnitType(1);
		org.setPkCorp(memberVO.getCorpId());
		org.setPk(memberVO.getPk_user());
		org.setCode(memberVO.getUserCode());
		org.setName(memberVO.getUserName());
		return org;
	}
	
	public OrganizeUnit[] getTroopMember(String troopId) throws BusinessException {
		// A null or blank id skips the query and returns null, as does a query with no rows.
		if (!StringUtil.isEmptyWithTrim(troopId)) {
			String sql = "select u.cuserid ,u.pk_corp corpId ,u.user_code usercode, u.user_name username  from pub_wf_groupmember m left join sm_user u  on m.pk_user = u.cuserid where pk_group = ? ";
			SQLParameter param = new SQLParameter();
			param.addParam(troopId);
			List<UserVO> userVO = (List<UserVO>) getBaseDAO().executeQuery(sql,
					param, new BeanListProcessor(UserVO.class));
			if (userVO != null && userVO.size() > 0) {
				UserVO[] users = userVO.toArray(new UserVO[0]);
				return OrganizeUnit.fromUserVOs(users);
			}
		}
		return null;
	}

	public String insertTroop(UserTroopVO userTroop) throws BusinessException{
		String troopId = null;
		try {
			// insertVO returns the new group key. It is set on the VO before the member rows are
			// built so each row carries it.
			troopId = getBaseDAO().insertVO(userTroop);
			userTroop.setPk_group(troopId);
			GroupMemberVO[] groupMember = getTroopMember(userTroop);
			if(groupMember!=null && groupMember.length>0){
				getBaseDAO().insertVOArray(groupMember);
			}
			return troopId;
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new SystemFrameworkException("插入群发生异常："+e.getMessage());
		}
		
	}

	public String updateTroop(UserTroopVO userTroop) throws BusinessException{
		String troopId = userTroop.getPk_group();
		try {
			// Every existing member row is deleted before the group is updated and members are
			// reinserted from getGroupMembers. A group with no members therefore ends with none.
			delTroopMember(troopId);
			getBaseDAO().updateVO(userTroop);
			GroupMemberVO[] groupMember = getTroopMember(userTroop);
			if(groupMember!=null && groupMember.length>0){
				getBaseDAO().insertVOArray(groupMember);
			}
			return troopId;
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new SystemFrameworkException("修改群发生异常："+e.getMessage());
		}
	}

	public String delTroop(UserTroopVO userTroop) throws BusinessException{
		String troopId = userTroop.getPk_group();
		try {
			// Member rows are removed before the group row itself.
			delTroopMember(troopId);
			getBaseDAO().deleteVO(userTroop);
			return troopId;
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new SystemFrameworkException("删除群发生异常："+e.getMessage());
		}
	}

	
	private void delTroopMember(String troopId) throws DAOException{
		String sql = " pk_group = ?";
		SQLParameter param = new SQLParameter();
		param.addParam(troopId);
		getBaseDAO().deleteByClause(GroupMemberVO.class, sql, param);
	}
	
	/**
	 * Builds one row per unit, filling only the group key and the unit's pk as user; returns null
	 * when there are no units.
	 */
	private GroupMemberVO[]  getTroopMember(UserTroopVO userTroop){
		String pkgroup = userTroop.getPk_group();
		OrganizeUnit[] unitMembers = userTroop.getGroupMembers();
		if(unitMembers!=null && unitMembers.length>0){
			int length = unitMembers.length;
			GroupMemberVO[] members = new GroupMemberVO[length];
			for(int i = 0;i<length;i++){
				members[i] = new GroupMemberVO();
				members[i].setPk_group(pkgroup);
				members[i].setPk_user(unitMembers[i].getPk());
			}
			return members;
		}
		return null;
	}
}
