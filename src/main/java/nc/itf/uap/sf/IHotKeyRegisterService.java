/*
 * Write side of the hot-key registrations: bulk insert, single update and resetting defaults; each
 * declares SystemFrameworkException.
 */
package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.hotkey.HotkeyRegisterVO;

/**
 * Writes the button hot keys.
 */
public interface IHotKeyRegisterService {
	String[] insertArray(HotkeyRegisterVO[] hotkeyRegister) throws SystemFrameworkException;

	void update(HotkeyRegisterVO hotkeyRegister) throws SystemFrameworkException;

	void updateDefaultHotKey() throws SystemFrameworkException;
}
