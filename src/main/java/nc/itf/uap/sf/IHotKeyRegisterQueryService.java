/*
 * Read-only lookup of the hot-key registrations for a function code, returned as an array.
 */
package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.pub.hotkey.HotkeyRegisterVO;

/**
 * Reads the button hot keys.
 */
public interface IHotKeyRegisterQueryService {
	HotkeyRegisterVO[] queryAllHotkeyRegisterVOs(String func_code) throws SystemFrameworkException;
}
