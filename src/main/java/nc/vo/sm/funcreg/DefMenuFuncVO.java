/*
 * Pairs a parent function VO with an array of child VOs. The setters keep the given references, so
 * later changes to the array show through this object.
 */
package nc.vo.sm.funcreg;

import java.io.Serializable;

/**
 * A node of the custom-menu tree with its children.
 */
public class DefMenuFuncVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private FuncRegisterVO parent;

	private FuncRegisterVO[] children;

	public FuncRegisterVO getParent() {
		return parent;
	}

	public void setParent(FuncRegisterVO parent) {
		this.parent = parent;
	}

	public FuncRegisterVO[] getChildren() {
		return children;
	}

	public void setChildren(FuncRegisterVO[] children) {
		this.children = children;
	}
}
