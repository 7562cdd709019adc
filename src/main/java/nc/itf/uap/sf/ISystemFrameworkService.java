package nc.itf.uap.sf;

import nc.vo.pub.BusinessException;
import nc.vo.sm.cmenu.DesktopListenerConfigVO;

/**
 * The client desktop's settings kept by the server.
 */
public interface ISystemFrameworkService {
	/** The desktop and logout listener classes of every module's META-INF/desktop/desktop.xml. */
	DesktopListenerConfigVO getDesktopListenerConfigVO() throws BusinessException;
}
