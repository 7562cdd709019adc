// Stand-in for the base-data module's accounting month: its first and last days.
package nc.vo.bd.period2;

import java.io.Serializable;

import nc.vo.pub.lang.UFDate;

public class AccperiodmonthVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private final UFDate begindate;

	private final UFDate enddate;

	public AccperiodmonthVO(UFDate begindate, UFDate enddate) {
		this.begindate = begindate;
		this.enddate = enddate;
	}

	public UFDate getBegindate() {
		return begindate;
	}

	public UFDate getEnddate() {
		return enddate;
	}
}
