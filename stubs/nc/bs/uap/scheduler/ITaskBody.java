// Stand-in for the platform scheduler's task body: the work a task does.
package nc.bs.uap.scheduler;

import java.io.Serializable;

import nc.vo.pub.BusinessException;
import nc.vo.uap.scheduler.TaskStatus;

public interface ITaskBody extends Serializable {
	void execute() throws BusinessException;

	void cancelExecute() throws BusinessException;

	TaskStatus getStatus();
}
