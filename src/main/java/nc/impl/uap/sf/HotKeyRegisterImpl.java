/*
 * Handles inserts, updates and queries of hotkey registrations. Each method creates a new
 * HotkeyRegisterDMO, delegates to it, and rethrows any failure as SystemFrameworkException.
 */
package nc.impl.uap.sf;

import nc.bs.logging.Logger;
import nc.bs.pub.hotkey.HotkeyRegisterDMO;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IHotKeyRegisterQueryService;
import nc.itf.uap.sf.IHotKeyRegisterService;
import nc.vo.pub.hotkey.HotkeyRegisterVO;


public class HotKeyRegisterImpl
    implements IHotKeyRegisterService, IHotKeyRegisterQueryService
{

  public String[] insertArray(HotkeyRegisterVO[] hotkeyRegister)
      throws SystemFrameworkException
  {
    try
    {
      // A null array returns null at once and never reaches the DMO.
      if(hotkeyRegister == null){
        return null;
      } 
      HotkeyRegisterDMO dmo = new HotkeyRegisterDMO();
      return dmo.insertArray(hotkeyRegister);
    }
    catch (Exception e)
    {
      // This catch does not log, so the cause of the failure is lost; only the query method below
      // logs and appends the cause's message.
      throw new SystemFrameworkException(
          "HotkeyRegisterBO::insertArray(HotkeyRegisterVO[]) Exception!");
    }
  }

  public void update(HotkeyRegisterVO hotkeyRegister)
      throws SystemFrameworkException
  {
    try
    {
      HotkeyRegisterDMO dmo = new HotkeyRegisterDMO();
      dmo.update(hotkeyRegister);
    }
    catch (Exception e)
    {
      throw new SystemFrameworkException(
          "HotkeyRegisterBO::update(HotkeyRegisterVO) Exception!");
    }
  }

  public HotkeyRegisterVO[] queryAllHotkeyRegisterVOs(String func_code)
      throws SystemFrameworkException
  {
    HotkeyRegisterVO[] hotkeyRegisters = null;
    try
    {
      HotkeyRegisterDMO dmo = new HotkeyRegisterDMO();
      hotkeyRegisters = dmo.queryAll(func_code);
    }
    catch (Exception e)
    {
	  Logger.error(e.getMessage(), e);
      throw new SystemFrameworkException(
          "HotkeyRegisterBean::queryAllHotkeyRegisterVOs(String func_code) Exception!"+e.getMessage());
    }
    return hotkeyRegisters;
  }

  public void updateDefaultHotKey() throws SystemFrameworkException
  {
    try
    {
      HotkeyRegisterDMO dmo = new HotkeyRegisterDMO();
      // Any exception from the DMO comes back as a SystemFrameworkException with a fixed message
      // and no logging.
      dmo.updateDefaultHotKey();
    }
    catch (Exception e)
    {
      throw new SystemFrameworkException(
          "HotkeyRegisterBO::updateDefaultHotKey() Exception!");
    }
  }



}
