// Stand-in for the base-data module's accounting calendar: the accounting year is the calendar year
// and the accounting month the calendar month. A calendar starts at today and is moved with setDate
// or set(year, month).
package nc.bd.accperiod;

import java.time.LocalDate;
import java.time.YearMonth;

import nc.vo.bd.period.AccperiodVO;
import nc.vo.bd.period2.AccperiodmonthVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

public class AccountCalendar {
	private YearMonth month = YearMonth.now();

	public static AccountCalendar getInstance() {
		return new AccountCalendar();
	}

	public void setDate(UFDate date) throws BusinessException {
		if (date == null)
			throw new BusinessException("no date for the accounting calendar");
		month = YearMonth.from(LocalDate.parse(date.toString()));
	}

	public void set(String year, String month) throws BusinessException {
		try {
			this.month = YearMonth.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()));
		} catch (RuntimeException e) {
			throw new BusinessException("no accounting period " + year + "-" + month, e);
		}
	}

	public AccperiodVO getYearVO() {
		return new AccperiodVO(date(LocalDate.of(month.getYear(), 1, 1)));
	}

	public AccperiodmonthVO getMonthVO() {
		return new AccperiodmonthVO(date(month.atDay(1)), date(month.atEndOfMonth()));
	}

	private static UFDate date(LocalDate day) {
		return new UFDate(day.toString());
	}
}
