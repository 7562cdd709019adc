/*
 * Troops are UserTroopVO rows owned by a user, and their members come back as OrganizeUnit arrays,
 * the type UserTroopVO carries. Insert, update and delete each take a whole UserTroopVO and return
 * a String.
 */
package nc.itf.uap.troopservice;

import java.util.List;

import nc.ui.pub.usergroup.UserTroopVO;
import nc.vo.pub.BusinessException;
import nc.vo.uap.pf.OrganizeUnit;

/**
 * A user's groups for sending to many ("troops") and their members.
 */
public interface ITroopService {
	List<UserTroopVO> getAllTroop(String userId) throws BusinessException;

	OrganizeUnit[] getTroopMember(String troopId) throws BusinessException;

	String insertTroop(UserTroopVO userTroop) throws BusinessException;

	String updateTroop(UserTroopVO userTroop) throws BusinessException;

	String delTroop(UserTroopVO userTroop) throws BusinessException;
}
