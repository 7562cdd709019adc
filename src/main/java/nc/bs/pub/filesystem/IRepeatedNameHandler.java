package nc.bs.pub.filesystem;

/**
 * Gives another name for a name that already exists at a destination; asked again with its own
 * answer until the name is free, so it must not answer the name it is given.
 */
public interface IRepeatedNameHandler {
	String getNewName(String name);
}
