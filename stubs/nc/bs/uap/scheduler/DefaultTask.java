// Stand-in for the platform scheduler's plain task: name, group, body and timing. The fourth
// argument (null at the one call) has no effect here.
package nc.bs.uap.scheduler;

import nc.vo.uap.scheduler.TimeConfigVO;

public class DefaultTask implements ITask {
	private final String name;

	private final ITaskBody body;

	private final TimeConfigVO timeConfig;

	public DefaultTask(String name, String group, ITaskBody body, Object data, TimeConfigVO timeConfig) {
		this.name = group + "/" + name;
		this.body = body;
		this.timeConfig = timeConfig;
	}

	public String getName() {
		return name;
	}

	public ITaskBody getBody() {
		return body;
	}

	public TimeConfigVO getTimeConfig() {
		return timeConfig;
	}
}
