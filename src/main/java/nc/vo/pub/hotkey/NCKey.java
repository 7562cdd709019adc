package nc.vo.pub.hotkey;

/**
 * The default hot keys of the common buttons.
 */
public class NCKey {
	/**
	 * One row a button: display text, key, modifier mask as decimal text (shift 1, ctrl 2, meta 4,
	 * alt 8), button name, and the other names of the same button, comma-separated.
	 */
	public static final String[][] defaultHotKey = {
		{ "Ctrl+I", "I", "2", "增加", "新增" },
		{ "Ctrl+E", "E", "2", "修改", "编辑" },
		{ "Ctrl+D", "D", "2", "删除", "" },
		{ "Ctrl+S", "S", "2", "保存", "" },
		{ "Ctrl+Q", "Q", "2", "取消", "" },
		{ "F3", "F3", "0", "查询", "" },
		{ "F5", "F5", "0", "刷新", "" },
		{ "Ctrl+P", "P", "2", "打印", "" },
	};
}
