/*
 * Builds SQL text that lists function nodes (id, disp_code, ds_name) sorted by disp_code.
 * getSql4Func_corp asks CreatecorpADO for the corp's rows for a login year and month. It turns
 * their function codes into an OR-chain with construcSqlWhere4002 and uses that chain to filter
 * one user's powers in v_sm_userpower. getSql4Func_group reads the user's pk_corp '0001' powers
 * without that chain, and getSql4Func_account reads sm_funcRegister for no particular user. Both
 * user queries union in every system_flag 9 node and pass their arguments through escapeSql before
 * putting them in the text.
 */
package nc.bs.sm.grouppower;

import nc.bs.sm.createcorp.CreatecorpADO;
import nc.vo.sm.createcorp.CreatecorpVO;

public class PowerSQLGenerator
{
	/**
	 * Starts from "1=0" so the chain matches nothing when the array is null or no code qualifies.
	 * "10", "B0", "C0" and four-character codes other than "4002" match as prefixes. Other
	 * two-character codes and "4002" match exactly. Six-character codes count only when they start
	 * with "4002", and other lengths add nothing, including null codes, which become "". E.g.
	 * "10", "21", "400201" gives "1=0 or fun_code like '10%' or fun_code = '21' or fun_code like
	 * '400201%'".
	 */
	public static String construcSqlWhere4002 (CreatecorpVO[] createCorps)
	{
		String strWhere = "1=0";
		if (createCorps != null)
		{
			for (int i = 0; i < createCorps.length; i++)
			{
				String strTemp = createCorps[i].getFunccode() == null ? "" : createCorps[i].getFunccode().trim();
				if (strTemp.equals("10"))
				{
					strWhere += " or fun_code like '10%'";
				}
				else if (strTemp.length() == 2)
				{
				    if(strTemp.equals("B0") || strTemp.equals("C0"))
				    {
				        strWhere += " or fun_code like '" + strTemp + "%'";
				    }
				    else
				    {
				        strWhere += " or fun_code = '" + strTemp + "'";
				    }			
				}
				else if (strTemp.length() == 4)
				{
					if (strTemp.equals("4002"))
					{
						strWhere += " or fun_code = '4002'";
					}
					else
					{
						strWhere += " or fun_code like '" + strTemp + "%'";
					}
				}
				else if (strTemp.length() == 6)
				{
					if (strTemp.startsWith("4002"))
					{
						strWhere += " or fun_code like '" + strTemp + "%'";
					}
				}
			}
		}
		return strWhere;
	}

	public static String getSql4Func_account()
	{
		return "select cFunID, disp_code, ds_name from sm_funcRegister " + "where forbid_flag = 0 and fun_property in (0, 1, 5) and group_flag in (0, 1, 2, 3) " + "order by disp_code";
	}

	public static String getSql4Func_corp(String loginYear, String loginMonth, String userId, String pkCorp)
	{
		String strWhere = "(1=0)";
		try
		{
			CreatecorpADO createCorpDmo = new CreatecorpADO();
			
			CreatecorpVO[] createCorps = createCorpDmo.queryWithDate(loginYear, loginMonth,pkCorp);

			// An empty result also keeps "(1=0)", so only the unioned system_flag 9 rows come
			// back.
			if(createCorps != null && createCorps.length != 0)
			{
				strWhere = "(" + construcSqlWhere4002(createCorps) +")";
			} 
		}
		catch (Exception e)
		{
			// A failed lookup is only printed, and strWhere keeps "(1=0)": no module's nodes.
			e.printStackTrace(System.out);
		}

		return "select distinct funID, disp_code, ds_name from v_sm_userpower " 
				+ "where system_flag <> 23 and forbid_flag = 0 and userId = '"
				+ escapeSql(userId) + "' and pk_corp = '" + escapeSql(pkCorp)
				+ "' and fun_property in (0, 1, 5) and group_flag <> 1 and " + strWhere
				+ " union "
				+ "(select distinct cfunid, disp_code, ds_name from sm_funcregister "
				+ "where system_flag = 9) " 
				+ "order by disp_code";
	}

	public static String getSql4Func_group(String userId)
	{
		return 
				 "select distinct funID, disp_code, ds_name from v_sm_userpower " +
		         "where system_flag <> 23 and forbid_flag = 0 and userId = '" +
		           (escapeSql(userId) + "' and pk_corp = '0001' ") +
		             "and fun_property in (0, 1, 5) and group_flag in (0, 1, 2, 3)"+
		             "union (select distinct cfunid, disp_code, ds_name from sm_funcregister where system_flag = 9) "+
		             "order by disp_code";
	}

	// Doubles single quotes so a value can be embedded in a quoted SQL literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
}
