// Stand-in for the base-data module's accounting year: its first day.
package nc.vo.bd.period;

import java.io.Serializable;

import nc.vo.pub.lang.UFDate;

public class AccperiodVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private final UFDate begindate;

	public AccperiodVO(UFDate begindate) {
		this.begindate = begindate;
	}

	public UFDate getBegindate() {
		return begindate;
	}
}
