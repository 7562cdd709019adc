package nc.ui.sm.nodepower;

import java.util.Arrays;
import java.util.Comparator;

import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * Helpers for the function-power trees.
 */
public class Util4Power {
	/** Sorts the nodes in place by display code, in text order; nodes without one come first. */
	public static void sortByDispcode(FuncRegisterVO[] vos) {
		Arrays.sort(vos, Comparator.comparing(FuncRegisterVO::getDispCode, Comparator.nullsFirst(Comparator.<String> naturalOrder())));
	}
}
