package nc.bs.pub.filesystem;

/**
 * What a copy in the file space does with an entry whose destination path already exists.
 */
public enum FSOption {
	/** Copies a file under a new name, asked of the repeated-name handler until the name is free. */
	WHEN_DEST_EXIST_RENAME,
	/** Ends the copy there; entries already copied stay. */
	WHEN_DEST_EXIST_STOP,
	/** Skips the entry. */
	WHEN_DEST_EXIST_IGNORE,
	/** Replaces the entry (as does no option). */
	WHEN_DEST_EXIST_OVERWRITE
}
