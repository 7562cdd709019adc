/*
 * Pairs one first-level function node with the array of its second-level nodes, as a serializable
 * holder with plain getters and setters and no checks.
 */
package nc.vo.sm.user;

import java.io.Serializable;

import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * A first-level function node of a corp with its second-level nodes.
 */
public class HeadLevelFuncVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private FuncRegisterVO firstLevelVO;

	private FuncRegisterVO[] secondLevelVO;

	public FuncRegisterVO getFirstLevelVO() {
		return firstLevelVO;
	}

	public void setFirstLevelVO(FuncRegisterVO firstLevelVO) {
		this.firstLevelVO = firstLevelVO;
	}

	public FuncRegisterVO[] getSecondLevelVO() {
		return secondLevelVO;
	}

	/**
	 * Stores the caller's array reference itself, so later changes to that array show here.
	 */
	public void setSecondLevelVO(FuncRegisterVO[] secondLevelVO) {
		this.secondLevelVO = secondLevelVO;
	}
}
