// Stand-in for the platform scheduler's task priorities.
package nc.vo.uap.scheduler;

public enum TaskPriority {
	GENERAL
}
