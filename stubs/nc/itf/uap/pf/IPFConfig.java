// Stand-in for the workflow module's configuration service: only the system message settings.
package nc.itf.uap.pf;

import nc.vo.pub.msg.SysMessageParam;

public interface IPFConfig {
	/** The system message settings, or null when there are none. */
	SysMessageParam getSysMsgParam();
}
