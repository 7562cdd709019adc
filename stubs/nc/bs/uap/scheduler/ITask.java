// Stand-in for the platform scheduler's task: a named body with its timing.
package nc.bs.uap.scheduler;

import nc.vo.uap.scheduler.TimeConfigVO;

public interface ITask {
	String getName();

	ITaskBody getBody();

	TimeConfigVO getTimeConfig();
}
