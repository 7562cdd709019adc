/*
 * Reads and writes business work-flow rows in sm_busiworkflow, each holding a name and a chart
 * stored as a blob, together with their node rows in sm_busiflow_nodes and the navigation rows in
 * sm_busi_navigation that point at a flow. Some methods use a plain JDBC connection from the
 * inherited getConnection, others a JdbcSession fed by SQLParameter lists; both kinds close their
 * resources in finally blocks. Data methods open with beforeCallMethod and call afterCallMethod
 * only after their work succeeds, so a thrown exception skips it. A stored chart of a single zero
 * byte is read back as null. insertFlow and update write the node table from two lists, function
 * ids as type 1 and sub-flow ids as type 2, prefixing new node keys with the flow's product id
 * when one is set.
 */
package nc.bs.sm.flowdesktop;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.logging.Logger;
import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.jdbc.framework.JdbcSession;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.crossdb.CrossDBResultSet;
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.processor.BaseProcessor;
import nc.vo.sm.flowdesktop.BusiFlowVO;
import nc.vo.sm.flowdesktop.BusiNavigationVO;

/**
 * DMO class for Model [Name :Busiworkflow] 
 */

public class BusiworkflowDMO extends DataManageObject{
	/**
	 * Default constructor.
	 * 
	 * @exception javax.naming.NamingException Exception to be handled
	 */
	public BusiworkflowDMO() throws NamingException, nc.bs.pub.SystemException {

	}
	/**
	 * You can use this constructor to use another datasource other than the
	 * default.
	 * 
	 * @param dataSourceName <code>java.lang.String</code>
	 * @exception javax.naming.NamingException Exception to be handled
	 */
	public BusiworkflowDMO(String dataSourceName) throws NamingException, nc.bs.pub.SystemException {
		// The name is handed to the DataManageObject constructor; this class reaches the data
		// source only through inherited calls such as getConnection and getOID.
		super(dataSourceName);
	}
	/* 
	 * Get a data object from database using a string as it's PrimaryKey. 
	 * 
	 * pk_busiworkflow: String pk_busiworkflow
	 */
	public BusiFlowVO findByPrimaryKey(String pk_busiworkflow) throws SQLException {
		// Looks up one flow through a JdbcSession; the processor reads at most the first row, so
		// an unknown key gives null rather than an exception.
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "findByPrimaryKey", new Object[]{pk_busiworkflow});
		String strSql = "select name, wfchart from sm_busiworkflow where pk_busiworkflow = ?";
		BusiFlowVO busiworkflow = null;
		JdbcSession session = null;
		try {
			session = new JdbcSession();
			SQLParameter param = new SQLParameter();
			param.addParam(pk_busiworkflow);
			// The processor's return value becomes the method result, so the null it returns for
			// an empty result set flows straight back to the caller.
			busiworkflow = (BusiFlowVO)session.executeQuery(strSql, param, new BaseProcessor() {
				public Object processResultSet(ResultSet rs) throws SQLException {
					BusiFlowVO busiworkflow = null;
					if (rs.next()) {
						busiworkflow = new BusiFlowVO();
						String _sname = rs.getString(1);
						busiworkflow.setName(_sname == null ? null : _sname.trim());
						byte[] _bwfchart = null;
						try {
							// The cast relies on the session passing a CrossDBResultSet; a failed
							// blob read is only printed, leaving the chart null while the name is
							// still returned.
							_bwfchart = ((CrossDBResultSet) rs).getBlobBytes(2);
						}catch (SQLException e) {
							e.printStackTrace();
						}catch (IOException e) {
							e.printStackTrace();
						}
						// a single zero byte stands for an empty chart
						if(_bwfchart != null && _bwfchart.length==1 && _bwfchart[0] == 0) {
							_bwfchart = null;
						}
						busiworkflow.setWfchart(_bwfchart);
						
					}
					return busiworkflow;
				}
			});
			// The key column is not selected, so the key is copied from the argument, and only
			// when a row was found.
			if(busiworkflow != null) busiworkflow.setPrimaryKey(pk_busiworkflow);
		} catch (DbException e) {
			Logger.error(e.getMessage(), e);
			// Session failures are logged and rethrown as SQLException carrying only the message,
			// so callers deal with one exception type.
			throw new SQLException(e.getMessage());
		} finally {
			// closeAll sits in finally so the session is released whether the query succeeded or
			// threw.
			if (session != null)
				session.closeAll();
		}
		afterCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "findByPrimaryKey", new Object[]{pk_busiworkflow});
		return busiworkflow;
	}
	/* 
	 * Insert data object into database. 
	 * 
	 * busiworkflow: Busiworkflow busiworkflow
	 */
	public String insert(BusiFlowVO busiworkflow) throws SQLException, nc.bs.pub.SystemException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "insert", new Object[]{busiworkflow});
		String strSql = "insert into sm_busiworkflow(pk_busiworkflow, name, wfchart) values(?, ?, ?)";
		String _pk_busiworkflow = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// The new key comes from getOID and is the method's return value; the VO passed in is
			// not given the key.
			_pk_busiworkflow = getOID();
	
			conn = getConnection();
			stmt = conn.prepareStatement(strSql);
			stmt.setString(1,_pk_busiworkflow);
			if(busiworkflow.getName() == null){
				// setNull needs a SQL type, so a null name is bound as CHAR and a null chart as
				// BLOB.
				stmt.setNull(2,java.sql.Types.CHAR);
			}else{
				stmt.setString(2, busiworkflow.getName());
			}
			if(busiworkflow.getWfchart() == null){
				stmt.setNull(3,java.sql.Types.BLOB);
			}else{
				stmt.setBytes(3, busiworkflow.getWfchart());
			}
			stmt.executeUpdate();
		} finally {
			// The statement is closed before the connection, each in its own try, so a failing
			// close neither stops the other nor hides an exception from the insert.
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Exception e) {
			}
		}
		afterCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "insert", new Object[]{busiworkflow});
		return _pk_busiworkflow;
	}
	/* 
	 * Insert data object into database. 
	 * 
	 * busiworkflows: Busiworkflow[] busiworkflows
	 */
	public String[] insertArray(BusiFlowVO[] busiworkflows) throws SQLException, IOException, nc.bs.pub.SystemException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "insertArray", new Object[]{busiworkflows});
		String strSql = "insert into sm_busiworkflow(pk_busiworkflow, name, wfchart) values(?, ?, ?)";
		String[] pk_busiworkflows = null;
		JdbcSession session = null;
		try {
			// getOIDs returns one key per element and key i is written with element i, so the
			// returned array lines up with the input order.
			pk_busiworkflows = getOIDs(busiworkflows.length);
	
			session = new JdbcSession();
			for (int i = 0; i < busiworkflows.length; i++) {
				SQLParameter param = new SQLParameter();
				param.addParam(pk_busiworkflows[i]);
				if(busiworkflows[i].getName() == null) {
					param.addNullParam(java.sql.Types.CHAR);
				}else{
					param.addParam(busiworkflows[i].getName());
				}
				if(busiworkflows[i].getWfchart() == null) {
					param.addNullParam(java.sql.Types.BLOB);
				}else{
					param.addBlobParam(busiworkflows[i].getWfchart());
				}
				// Rows are sent one statement at a time in array order; a DbException at element k
				// ends the loop after elements 0 to k-1 were already executed.
				session.executeUpdate(strSql, param);
			}
		} catch (DbException e) {
			Logger.error(e.getMessage(), e);
			throw new SQLException(e.getMessage());
		} finally {
			if (session != null)
				session.closeAll();
		}
		afterCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "insertArray", new Object[]{busiworkflows});
		return pk_busiworkflows;
	}
	/* 
	 * Delete data object from database. 
	 * 
	 * vo: Busiworkflow busiworkflow
	 */
	public void delete(BusiFlowVO vo) throws SQLException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "delete", new Object[]{vo});
		String strSql = "delete from sm_busiworkflow where pk_busiworkflow = ?";
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
	
			conn = getConnection();
			stmt = conn.prepareStatement(strSql);
			// Only the VO's primary key is used; the other fields are ignored.
			stmt.setString(1, vo.getPrimaryKey());
			stmt.executeUpdate();
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Exception e) {
			}
		}
		afterCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "delete", new Object[]{vo});
	}
	/* 
	 * Update data object in database, together with the navigation name and
	 * the function and sub-flow nodes of the flow.
	 * 
	 * voBizflow: Busiworkflow voBizflow
	 */
	public void update(BusiFlowVO voBizflow, ArrayList alFuncID, ArrayList alSubflow) 
        throws SQLException, IOException, nc.bs.pub.SystemException, javax.naming.NamingException {
        beforeCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "update", new Object[] { voBizflow });
        String strSql = null;
        // The flow keeps its existing key; every statement below filters on it, and no new flow
        // key is generated here.
        String pk_biz = voBizflow.getPk_busiworkflow();
        JdbcSession session = null;
        try {
            strSql = "update sm_busiworkflow set name=?,wfchart=? where pk_busiworkflow=?";
            session = new JdbcSession();
            SQLParameter param = new SQLParameter();
            
            String sName = voBizflow.getName();
            if (sName == null) {
                param.addNullParam(java.sql.Types.CHAR);
            }
            else {
                param.addParam(sName);
            }
            
            if (voBizflow.getWfchart() == null) {
                param.addNullParam(java.sql.Types.BLOB);
            }
            else {
                param.addBlobParam(voBizflow.getWfchart());
            }
            param.addParam(pk_biz);
            session.executeUpdate(strSql, param);
            
            // The same SQLParameter is reused for each statement, so it is cleared first;
            // otherwise the earlier values would stay bound ahead of the new ones.
            param.clearParams();
            strSql = "update sm_busi_navigation set name = ? where pk_busiworkflow = ?";
            if (sName == null) {
                param.addNullParam(java.sql.Types.CHAR);
            }
            else {
                param.addParam(sName);
            }
            param.addParam(pk_biz);
            // Every navigation row pointing at this flow gets the flow's new name, keeping the two
            // tables in step.
            session.executeUpdate(strSql, param);
            
            // 是删除流程下所包含的功能节点和流程节点，需要做自下往上的删除功能节点点的这张表
            strSql = "delete from sm_busiflow_nodes where pk_busiworkflow=?";
            param.clearParams();
            param.addParam(pk_biz);
            // Nodes are replaced wholesale: all old rows for the flow are deleted before the lists
            // are written, so two empty lists leave the flow with no nodes. Both lists must be
            // non-null.
            session.executeUpdate(strSql, param);
            if (alFuncID.size() > 0 || alSubflow.size() > 0) {
                String sProductID = voBizflow.getProductID();
                // One key is drawn for every node; with 2 function ids and 3 sub-flows, keys 0 and
                // 1 go to functions and keys 2 to 4 to sub-flows.
                String[] pk_busiflow_nodes = getOIDs(alFuncID.size() + alSubflow.size());
                strSql = "insert into sm_busiflow_nodes(pk_busiflow_nodes,pk_busiworkflow,type,nodeid) values(?,?,?,?)";
                int i = 0;
                for (i = 0; i < alFuncID.size(); i++) {
                    param.clearParams();
                    if(sProductID!=null && sProductID.trim().length() > 0){
                        // The product id overwrites the start of the generated key while keeping
                        // its length: product "AB" turns a key "XYZ123" into "ABZ123".
                        pk_busiflow_nodes[i] = sProductID + pk_busiflow_nodes[i].substring(sProductID.length());
                    }
                    param.addParam(pk_busiflow_nodes[i]);
                    param.addParam(pk_biz);
                    // Type 1 marks a function node; the element's toString is stored as the node
                    // id, so a null element throws.
                    param.addParam(1);
                    param.addParam(alFuncID.get(i).toString());
                    session.executeUpdate(strSql, param);
                }
                
                int j = 0;
                for (j = 0; j < alSubflow.size(); j++) {
                    param.clearParams();
                    if(sProductID!=null && sProductID.trim().length() > 0){
                        // i carries on from the function loop and is advanced at the end of this
                        // body, so sub-flow k uses key index alFuncID.size() + k.
                        pk_busiflow_nodes[i] = sProductID + pk_busiflow_nodes[i].substring(sProductID.length());
                    }
                    param.addParam(pk_busiflow_nodes[i]);
                    param.addParam(pk_biz);
                    // Type 2 marks a sub-flow node.
                    param.addParam(2);
                    param.addParam(alSubflow.get(j).toString());
                    session.executeUpdate(strSql, param);
                    i++;
                }
            }
        }
        catch (DbException e) {
            Logger.error(e.getMessage(), e);
            throw new SQLException(e.getMessage());
        }
        finally {
            if (session != null) {
                session.closeAll();
            }
        }
        afterCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "update", new Object[] { voBizflow });
    }
    
	/* 
	 * Search database and create a list of data transfer object from query result. 
	 */
	public BusiFlowVO[] queryAll() throws SQLException, IOException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "queryAll", new Object[]{});
		BusiFlowVO[] busiworkflows = null;
		// Reads every row, chart included; unlike findByPrimaryKey, an IOException while reading a
		// blob propagates to the caller.
		Vector v = new Vector();
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection();
			String strSql = "select pk_busiworkflow, name, wfchart from sm_busiworkflow";
			
			stmt = conn.prepareStatement(strSql);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				BusiFlowVO busiworkflow = new BusiFlowVO();
				String _pk_busiworkflow = rs.getString(1);
				busiworkflow.setPk_busiworkflow(_pk_busiworkflow == null ? null : _pk_busiworkflow.trim());
				String _sname = rs.getString(2);
				busiworkflow.setName(_sname == null ? null : _sname.trim());
				byte[] buf = ((CrossDBResultSet)rs).getBlobBytes(3);
				// Same rule as findByPrimaryKey: a one-byte zero chart is returned as null.
				if(buf != null && buf.length == 1 && buf[0] == 0) {
					buf = null;
				}
				busiworkflow.setWfchart(buf);
				
				
				v.addElement(busiworkflow);
			}
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Exception e) {
			}
		}
		// An empty table yields a zero-length array, not null.
		busiworkflows = new BusiFlowVO[v.size()];
		if (v.size() > 0)
			v.copyInto(busiworkflows);
		
		afterCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "queryAll", new Object[]{});
		return busiworkflows;
	}
	/* Search database and create a list of data transfer object from query result. 
	 */
	public BusiFlowVO[] queryByVO(BusiFlowVO condBusiworkflowVO, Boolean isAnd) throws SQLException, IOException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "queryByVO", new Object[]{condBusiworkflowVO, isAnd});
		String strSql = "select pk_busiworkflow, name from sm_busiworkflow";

		String strConditionNames = "";
		String strAndOr = "and ";
		// isAnd must be non-null; the "or" connective is padded to four characters so it has the
		// same length as "and ", letting one substring call strip either.
		if (! isAnd.booleanValue())
				strAndOr = "or  ";
		
		// Name is the only supported condition; when it is null no condition is built and the
		// query falls through to queryAll.
		if (condBusiworkflowVO.getName() != null)
				strConditionNames = strConditionNames + strAndOr + "name=? ";

		if (strConditionNames.length() > 0) {
			// strip the leading connective and the trailing blank
			strConditionNames = strConditionNames.substring(3, strConditionNames.length() - 1);
			strSql = strSql + " where " + strConditionNames;
			int index = 0;
			BusiFlowVO[] busiworkflows = null;
			Vector v = new Vector();
			Connection conn = null;
			PreparedStatement stmt = null;
			try {
				conn = getConnection();
				stmt = conn.prepareStatement(strSql);
				
				if (condBusiworkflowVO.getName() != null) {
					// index counts bound parameters in the order the conditions were appended, so
					// each value lands on its own placeholder.
					index = index + 1;
					stmt.setString(index, condBusiworkflowVO.getName());
					}
				ResultSet rs = stmt.executeQuery();
				// Only key and name are selected here, so the returned VOs carry no chart.
				while (rs.next()) {
					BusiFlowVO busiworkflow = new BusiFlowVO();
					String _pk_busiworkflow = rs.getString(1);
					busiworkflow.setPk_busiworkflow(_pk_busiworkflow == null ? null : _pk_busiworkflow.trim());
					String _sname = rs.getString(2);
					busiworkflow.setName(_sname == null ? null : _sname.trim());
					
					v.addElement(busiworkflow);
				}
			} finally {
				try {
					if (stmt != null)
						stmt.close();
				} catch (Exception e) {
				}
				try {
					if (conn != null)
						conn.close();
				} catch (Exception e) {
				}
			}
			busiworkflows = new BusiFlowVO[v.size()];
			if (v.size() > 0)
				v.copyInto(busiworkflows);
			
			afterCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "queryByVO", new Object[]{condBusiworkflowVO, isAnd});
			return busiworkflows;
		} else {
			// The unfiltered case delegates to queryAll, which also loads charts and makes its own
			// before and after calls.
			return queryAll();	
		}
	}

    public BusiNavigationVO insertFlow(BusiNavigationVO voBizNavi, BusiFlowVO voBizflow, 
        ArrayList alFuncID, ArrayList alSubFlow) 
        throws SQLException, IOException, nc.bs.pub.SystemException, javax.naming.NamingException {
        beforeCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "insertFlow", new Object[] { voBizNavi,
            voBizflow, alFuncID, alSubFlow });
        
        String strSql = "insert into sm_busiworkflow(pk_busiworkflow, name, wfchart) values(?, ?, ?)";
        String pk_biz = null;
        JdbcSession session = null;
        
        try {
            // Unlike update, the flow key itself is new; with a product id set, its leading
            // characters are replaced by that id, as with the node keys below.
            pk_biz = getOID();
            String sProductID = voBizflow.getProductID();
            if (sProductID != null && sProductID.trim().length() > 0) {
                pk_biz = sProductID + pk_biz.substring(sProductID.length());
            }
            
            session = new JdbcSession();
            SQLParameter param = new SQLParameter();
            param.addParam(pk_biz);
            if (voBizflow.getName() == null) {
                param.addNullParam(java.sql.Types.CHAR);
            }
            else {
                param.addParam(voBizflow.getName());
            }
            if (voBizflow.getWfchart() == null) {
                param.addNullParam(java.sql.Types.BLOB);
            }
            else {
                param.addBlobParam(voBizflow.getWfchart());
            }
            // The flow row is written first so its key exists before node and navigation rows
            // refer to it.
            session.executeUpdate(strSql, param);
            
            if(alFuncID.size() > 0 || alSubFlow.size() > 0) {
                // Key layout matches update: function ids take indexes 0 to n-1 and sub-flows
                // follow from n.
                String[] pk_busiflow_nodes = getOIDs(alFuncID.size() + alSubFlow.size());
                strSql = "insert into sm_busiflow_nodes(pk_busiflow_nodes,pk_busiworkflow,type,nodeid) values(?,?,?,?)";
                int i = 0;
                for (i = 0; i < alFuncID.size(); i++) {
                    param.clearParams();
                    String funcID = alFuncID.get(i).toString();
                    if(sProductID!=null && sProductID.trim().length() > 0){
                        // Node keys get the same product-id prefix as the flow key.
                        pk_busiflow_nodes[i] = sProductID + pk_busiflow_nodes[i].substring(sProductID.length());
                    }
                    param.addParam(pk_busiflow_nodes[i]);
                    param.addParam(pk_biz);
                    // Type 1 for function nodes, type 2 for sub-flow nodes, the same codes update
                    // writes.
                    param.addParam(1);
                    param.addParam(funcID);
                    session.executeUpdate(strSql, param);
                }
                
                int j = 0;
                for (j = 0; j < alSubFlow.size(); j++) {
                    param.clearParams();
                    String subFlowID = alSubFlow.get(j).toString();
                    if(sProductID!=null && sProductID.trim().length() > 0){
                        // i continues from the function loop, so sub-flow keys never reuse a
                        // function node's key.
                        pk_busiflow_nodes[i] = sProductID + pk_busiflow_nodes[i].substring(sProductID.length());
                    }
                    param.addParam(pk_busiflow_nodes[i]);
                    param.addParam(pk_biz);
                    param.addParam(2);
                    param.addParam(subFlowID);
                    session.executeUpdate(strSql, param);
                    i++;
                }
            }
            
            
            // The navigation row is written last, through its own DMO, after it has been linked to
            // the new flow key; its generated key is stored back on the VO that the method
            // returns.
            BusiNavigationDMO  dmoNavi = new BusiNavigationDMO ();
            voBizNavi.setPk_busiworkflow(pk_biz);
            String sBizNaviPK = dmoNavi.insert(voBizNavi);
            voBizNavi.setPk_businavigation(sBizNaviPK);
            
        }
        catch (DbException e) {
            Logger.error(e.getMessage(), e);
            // Only session DbExceptions are wrapped here; other failures, including those from the
            // navigation insert, leave the method with their own types.
            throw new SQLException(e.getMessage());
        }
        finally {
            if (session != null) {
                session.closeAll();
            }
        }
        
        afterCallMethod("nc.bs.sm.flowdesktop.BusiworkflowDMO", "insertFlow", new Object[] { voBizNavi,
            voBizflow, alFuncID, alSubFlow });
        return voBizNavi;
    }
}
