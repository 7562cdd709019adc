package nc.vo.sm.createcorp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's corp initialisation as the client polls it: the progress (-999 done, -1 cancelled), a
 * note, the cancel request and the UI config classes of the newly enabled modules.
 */
public class CorpAccountEnvVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean cancel;

	private int progress;

	private String note;

	private ArrayList classArr;

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public ArrayList getClassArr() {
		return classArr;
	}

	public void setClassArr(ArrayList classArr) {
		this.classArr = classArr;
	}
}
