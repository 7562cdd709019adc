/*
 * Serves a client opening a function node by gathering several server lookups into one remote call
 * and returning them in one result object. It first checks node mutual exclusion, and a non-null
 * mutex result ends the call with only that field set. When a non-blank data source name is given,
 * it queues a log insert and fills in hotkeys, node parameters, the button-log flag, permitted
 * buttons and alert file names. Each of these sits in its own try block, so a failure is only
 * logged and leaves that field null or unset. The license check then runs either way, and for a
 * new frame with a zero license result it records the user-module mapping built from the function
 * registration. Any exception that escapes these steps is logged and rethrown as
 * OpenMainFrameException carrying only the message.
 */
package nc.impl.uap.sf;

import java.util.HashMap;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.sm.mutex.FuncMutexBO;
import nc.bs.uap.scheduler.DefaultTask;
import nc.bs.uap.scheduler.ITask;
import nc.bs.uap.scheduler.ITaskBody;
import nc.bs.uap.scheduler.TaskManager;
import nc.bs.uap.sf.excp.OpenMainFrameException;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.itf.uap.rbac.function.IFuncPower;
import nc.itf.uap.sf.IUnitedRemoteCallService;
import nc.ui.uap.sf.SFServiceHelper;
import nc.vo.pub.BusinessException;
import nc.vo.pub.hotkey.HotkeyRegisterVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.uniteremotecall.OpenMainFrameParaVO;
import nc.vo.pub.uniteremotecall.OpenMainFrameReturnedVO;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.log.OperatelogVO;
import nc.vo.sm.user.UserPowerVO;
import nc.vo.uap.rbac.power.PowerResultVO;
import nc.vo.uap.scheduler.TaskPriority;
import nc.vo.uap.scheduler.TaskStatus;
import nc.vo.uap.scheduler.TimeConfigVO;

/**
 * RPC服务实现
 */
public class UnitedRemoteCallImpl implements IUnitedRemoteCallService {

	/**
	 * 将打开节点所需的多次服务调用聚集为一次，减少打开节点时的远程调用次数。
	 * 
	 * @param paraVO
	 *            OpenMainFrameParaVO
	 * @return OpenMainFrameReturnedVO
	 * @exception OpenMainFrameException
	 * @see OpenMainFrameParaVO
	 * @see OpenMainFrameReturnedVO
	 */
	public OpenMainFrameReturnedVO openMainFrame(
			OpenMainFrameParaVO paraVO)
			throws OpenMainFrameException {

		// Returned on every normal exit, including the early mutex return, so callers must treat
		// unset fields as "not looked up".
		OpenMainFrameReturnedVO retrVO = new OpenMainFrameReturnedVO();

		// 首先进行节点互斥判断

		long ntime = 0;

		ntime = System.currentTimeMillis();

		try {

			// 1.进行节点互斥判断：nc.bs.sm.mutex.FuncMutexBO::isMutex()
			String funcCode = paraVO.getModuleCode();
			String pkCorp = paraVO.getPKCorp();

			ntime = System.currentTimeMillis();

			UserPowerVO voMutex = null;
			// A non-null result returns at once, so the caller gets no hotkeys, parameters,
			// buttons or license result.
			voMutex = new FuncMutexBO().isMutex(pkCorp, funcCode);
			retrVO.setVOMutex(voMutex);

			if (voMutex != null)
				return retrVO;

			Logger.info("节点互斥查询耗时:"
					+ String.valueOf(System.currentTimeMillis() - ntime));

			String dsName = paraVO.getDsName();
			String userId = paraVO.getUserId();

			UFDate date = paraVO.getBusinessDate();

			FuncRegisterVO frVO = paraVO.getFuncRegisterVO();

			// A null or blank name (after trim) skips the log, hotkey, parameter, button and alert
			// steps and goes straight to the license check.
			if (dsName != null && dsName.trim().length() > 0) {

				// 将日志入库提交写队列，（异步）
				ntime = System.currentTimeMillis();

				OperatelogVO log = paraVO.getLog();
				try {
					if (log != null) {

						// 立即执行
						TimeConfigVO timeConfigVO = new TimeConfigVO();
						timeConfigVO.setJustInTime(true);

						// The insert runs later in InsertLogTaskBody.execute on the scheduler, so
						// a failed insert cannot change the returned result.
						ITask task = new DefaultTask(
								"insertlog",
								"systemframework",
								new InsertLogTaskBody(
										log, dsName), null, timeConfigVO);

						TaskManager.add(task, TaskPriority.GENERAL);
					}

				} catch (Exception e) {
					// 记录日志
					Logger.error("Error", e);
				}

				// 2.获得可用热键集(所有热键)
				try {
					HotkeyRegisterVO[] vos = SFServiceFacility
							.getHotKeyRegisterQueryService()
							.queryAllHotkeyRegisterVOs(funcCode);
					retrVO.setHotKeyRegisterVos(vos);
				} catch (Exception e) {
					// 记录日志
					Logger.error("Error", e);
				}

				Logger.info("日志操作加热键耗时:"
						+ String.valueOf(System.currentTimeMillis() - ntime));

				// 3.查询节点参数
				// HashMap<String<paracode>,String<paravalue>>
				// paracode为参数代码，paravalue 为参数内容。
				try {
					HashMap<String, String> nodeParam = new HashMap<String, String>();
					String[][] params = SFServiceFacility
							.getFuncRegisterQueryService().queryParameter(
									pkCorp, funcCode);
					// A null answer becomes an empty array, so the caller receives an empty map
					// instead of no map.
					if (params == null) {
						params = new String[0][0];
					}
					for (int i = 0; i < params.length; i++) {
						// Column 0 is the key and column 1 the value; for rows {"a","1"},{"a","2"}
						// the later put wins and the map holds a→"2".
						nodeParam.put(params[i][0], params[i][1]);
					}
					retrVO.setNodeParam(nodeParam);
				} catch (Exception e) {
					// 记录日志
					Logger.error(e.getMessage(), e);
				}

				try {
					// 5.是否需要记录按钮操作日志
					Boolean isNeedButnLog = SFServiceFacility
							.getFuncRegisterQueryService()
							.queryIsNeedButtonLogByFunCode(funcCode);
					retrVO.setIsNeedButtonLog(isNeedButnLog);
				} catch (Exception e) {
					// 记录日志
					Logger.error(e.getMessage(), e);
				}

				// 6.获得模块对应的权限按钮集

				ntime = System.currentTimeMillis();

				String pkGlOrgBook = paraVO.getPkglorgbook();

				ntime = System.currentTimeMillis();

				// The registration's primary key is the function id used for the button query.
				String parentId = frVO.getPrimaryKey();

				PowerResultVO voPowerButton = null;
				try {
					IFuncPower iPower = (IFuncPower) NCLocator
							.getInstance().lookup(
									IFuncPower.class.getName());
					// On failure voPowerButton stays null and is still stored below as a null
					// button set.
					voPowerButton = iPower.queryButtonCodeOfFunc(userId,
							parentId, pkCorp, pkGlOrgBook);
				} catch (Exception e) {
					// 记录日志
					Logger.error("Error", e);
				}

				// 7.查询模块的预警提醒的报警文件名集合
				try {
					String[][] alterFiles = null;
					// With a null corp the alert query is skipped and null is stored.
					if (pkCorp != null) {
						alterFiles = SFServiceHelper.getPreAlertService()
								.getMessageAlertFileNameByEnter(pkCorp,
										funcCode, pkGlOrgBook, date, dsName,
										userId);
					}
					retrVO.setAlterFiles(alterFiles);
				} catch (Exception e) {
					// 记录日志
					Logger.error("Error", e);
				}
				// 调试日志
				String str = ">> 权限按钮集：";
				// For power ids {"b1","b2"} the debug text becomes ">> 权限按钮集：[b1][b2]".
				if (voPowerButton != null && voPowerButton.getPowerId() != null
						&& voPowerButton.getPowerId().length > 0) {
					for (int i = 0; i < voPowerButton.getPowerId().length; i++)
						str += "[" + voPowerButton.getPowerId()[i] + "]";
				}
				Logger.debug(str);

				retrVO.setVoPowerButton(voPowerButton);

				Logger.info("查询权限按钮集耗时:"
						+ String.valueOf(System.currentTimeMillis() - ntime));
			}

			// 8.判断会否超授权数
			ntime = System.currentTimeMillis();

			// Unlike the lookups above, a failure here reaches the outer catch and fails the whole
			// call.
			int checkLienceResult = SFServiceFacility.getSMVerifyService()
					.checkModuleLience(funcCode, dsName, userId);
			retrVO.setCheckLienceResult(checkLienceResult);

			Logger.info("授权数判断getSMVerifyService耗时:"
					+ String.valueOf(System.currentTimeMillis() - ntime));

			if (paraVO.isNewFrame()) {
				// The mapping is added only when the frame is new, the license result is 0 and a
				// registration was supplied.
				if (checkLienceResult == 0 && frVO != null) {
					// 9.添加用户模块映射关系,不必写队列.
					SFServiceFacility.getServiceProviderService().addUserModule(
							convertFuncRegisterToUserPower(frVO, userId,
									pkCorp));
				}
			}

			return retrVO;
		} catch (Exception e) {
			// 记录日志
			Logger.error("Error", e);
			throw new OpenMainFrameException(e.getMessage());
		}
	}

	/**
	 * Copies the registration's identifying and display fields into a UserPowerVO; user and corp
	 * come from the caller, while dsName comes from the registration rather than the request.
	 */
	private UserPowerVO convertFuncRegisterToUserPower(
			FuncRegisterVO convertedVO, String userId, String pkCorp) {
		UserPowerVO userObj = new UserPowerVO();

		userObj.setUserId(userId);
		userObj.setPrimaryKey(convertedVO.getPrimaryKey());
		userObj.setClassName(convertedVO.getClassName());
		userObj.setFunCode(convertedVO.getFunCode());
		userObj.setDispCode(convertedVO.getDispCode());
		userObj.setFunLevel(convertedVO.getFunLevel());
		userObj.setFunName(convertedVO.getFunName());
		userObj.setDsName(convertedVO.getDsName());

		userObj.setFunProperty(convertedVO.getFunProperty());

		userObj.setPkCorp(pkCorp);
		return userObj;
	}

	/**
	 * Holds the log entry and data source until the scheduler runs the task; as an inner class it
	 * also refers to the enclosing service instance.
	 */
	private class InsertLogTaskBody implements ITaskBody {

		private static final long serialVersionUID = -1196377854118518313L;

		private OperatelogVO log = null;

		String dsName = null;

		public InsertLogTaskBody(OperatelogVO log, String dsName) {
			this.log = log;
			this.dsName = dsName;
		}

		@Override
		public void cancelExecute() throws BusinessException {
		}

		@Override
		public void execute() throws BusinessException {
			try {
				// A null log does nothing, and insert errors are logged, not rethrown, so execute
				// does not propagate them.
				if (log != null)
					SFServiceFacility.getOperateLogService().insert(log,
							dsName);
			} catch (Exception e) {
				// 记录日志
				Logger.error("Error", e);
			}
		}

		@Override
		public TaskStatus getStatus() {
			return null;
		}

	}

}
