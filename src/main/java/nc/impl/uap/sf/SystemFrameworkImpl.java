/*
 * Returns the desktop listener configuration by delegating to DesktopListenerScaner's instance;
 * this class holds no state of its own.
 */
package nc.impl.uap.sf;

import nc.bs.sm.cmenu.DesktopListenerScaner;
import nc.itf.uap.sf.ISystemFrameworkService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.cmenu.DesktopListenerConfigVO;

/**
 * 系统框架接口实现.
 * 
 */

public class SystemFrameworkImpl implements ISystemFrameworkService {

    public DesktopListenerConfigVO getDesktopListenerConfigVO() throws BusinessException {
       return DesktopListenerScaner.getInstance().getDesktopListenerConfigVO();
    }

}
