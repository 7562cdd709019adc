package nc.vo.pub.uniteremotecall;

import java.io.Serializable;
import java.util.HashMap;

import nc.vo.pub.hotkey.HotkeyRegisterVO;
import nc.vo.sm.user.UserPowerVO;
import nc.vo.uap.rbac.power.PowerResultVO;

/**
 * What opening a function node answers: the holder of a conflicting node (then nothing else), or the
 * node's hot keys, parameters (code to value), button-log flag, the buttons the user may use, the
 * alert file names and the result of the licence check (0 = licensed).
 */
public class OpenMainFrameReturnedVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private UserPowerVO voMutex;

	private HotkeyRegisterVO[] hotKeyRegisterVos;

	private HashMap<String, String> nodeParam;

	private Boolean isNeedButtonLog;

	private String[][] alterFiles;

	private PowerResultVO voPowerButton;

	private int checkLienceResult;

	public UserPowerVO getVOMutex() {
		return voMutex;
	}

	public void setVOMutex(UserPowerVO voMutex) {
		this.voMutex = voMutex;
	}

	public HotkeyRegisterVO[] getHotKeyRegisterVos() {
		return hotKeyRegisterVos;
	}

	public void setHotKeyRegisterVos(HotkeyRegisterVO[] hotKeyRegisterVos) {
		this.hotKeyRegisterVos = hotKeyRegisterVos;
	}

	public HashMap<String, String> getNodeParam() {
		return nodeParam;
	}

	public void setNodeParam(HashMap<String, String> nodeParam) {
		this.nodeParam = nodeParam;
	}

	public Boolean getIsNeedButtonLog() {
		return isNeedButtonLog;
	}

	public void setIsNeedButtonLog(Boolean isNeedButtonLog) {
		this.isNeedButtonLog = isNeedButtonLog;
	}

	public String[][] getAlterFiles() {
		return alterFiles;
	}

	public void setAlterFiles(String[][] alterFiles) {
		this.alterFiles = alterFiles;
	}

	public PowerResultVO getVoPowerButton() {
		return voPowerButton;
	}

	public void setVoPowerButton(PowerResultVO voPowerButton) {
		this.voPowerButton = voPowerButton;
	}

	public int getCheckLienceResult() {
		return checkLienceResult;
	}

	public void setCheckLienceResult(int checkLienceResult) {
		this.checkLienceResult = checkLienceResult;
	}
}
