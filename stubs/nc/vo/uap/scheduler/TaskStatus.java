// Stand-in for the platform scheduler's state of a task body; no state is kept here.
package nc.vo.uap.scheduler;

public enum TaskStatus {
}
