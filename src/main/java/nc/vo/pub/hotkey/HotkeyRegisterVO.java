package nc.vo.pub.hotkey;

import nc.vo.pub.SuperVO;

/**
 * A hot key of a button, in table pub_hotkeyRegister; a row without a function code holds for every
 * function.
 */
public class HotkeyRegisterVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_hotkey;

	private String fun_code;

	private String button_name;

	private String display;

	private String hotkey;

	/** Modifier mask as in java.awt.event.InputEvent: shift 1, ctrl 2, meta 4, alt 8. */
	private Integer alt_meta_ctrl_shift;

	public String getTableName() {
		return "pub_hotkeyRegister";
	}

	public String getPKFieldName() {
		return "pk_hotkey";
	}

	public String getPk_hotkey() {
		return pk_hotkey;
	}

	public void setPk_hotkey(String pk_hotkey) {
		this.pk_hotkey = pk_hotkey;
	}

	public String getFun_code() {
		return fun_code;
	}

	public void setFun_code(String fun_code) {
		this.fun_code = fun_code;
	}

	public String getButton_name() {
		return button_name;
	}

	public void setButton_name(String button_name) {
		this.button_name = button_name;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getHotkey() {
		return hotkey;
	}

	public void setHotkey(String hotkey) {
		this.hotkey = hotkey;
	}

	public Integer getAlt_meta_ctrl_shift() {
		return alt_meta_ctrl_shift;
	}

	public void setAlt_meta_ctrl_shift(Integer alt_meta_ctrl_shift) {
		this.alt_meta_ctrl_shift = alt_meta_ctrl_shift;
	}
}
