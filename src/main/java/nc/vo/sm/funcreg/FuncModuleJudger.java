package nc.vo.sm.funcreg;

import java.util.HashMap;

import nc.vo.sm.createcorp.CodetocodeVO;
import nc.vo.sm.createcorp.CreatecorpVO;

/**
 * Tells which function codes belong to the modules a corp has enabled.
 */
public class FuncModuleJudger {
	/**
	 * The condition on column that admits the functions of the enabled modules: "1=0", then one
	 * " or ..." per module, so no module admits nothing. A module with sub-modules (isleaf N in
	 * codeToCodeVO, funccode to CodetocodeVO) admits only its own node, since each sub-module is
	 * enabled on its own; any other module admits its whole subtree.
	 */
	public static String getSqlWhereByCreateCorp(HashMap codeToCodeVO, CreatecorpVO[] corps, String column) {
		StringBuffer where = new StringBuffer("1=0");
		for (int i = 0; corps != null && i < corps.length; i++) {
			String code = corps[i].getFunccode() == null ? "" : corps[i].getFunccode().trim();
			if (code.length() == 0)
				continue;
			CodetocodeVO module = (CodetocodeVO) codeToCodeVO.get(code);
			String literal = code.replace("'", "''");
			if (module != null && module.getIsleaf() != null && !module.getIsleaf().booleanValue())
				where.append(" or " + column + " = '" + literal + "'");
			else
				where.append(" or " + column + " like '" + literal + "%'");
		}
		return where.toString();
	}
}
