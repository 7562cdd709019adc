/*
 * Reads and writes rows of the sm_busiflow_nodes table, mapping its four columns to and from
 * BusiFlowNodesVO objects. Each data method opens a connection with the inherited getConnection
 * and runs one prepared statement. It then closes the statement and the connection in a finally
 * block, and calls afterCallMethod only if no exception escaped. Inserts take new primary keys
 * from the inherited getOID and getOIDs. Reads trim fetched strings and keep SQL NULL as Java
 * null.
 */
package nc.bs.sm.flowdesktop;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.sm.flowdesktop.BusiFlowNodesVO;

public class BusiflowNodesDMO extends DataManageObject {
  public BusiflowNodesDMO() throws NamingException, SystemException {
    super();
  }

  /**
   * Hands dbName to the parent constructor; the no-argument form leaves that choice to the parent.
   */
  public BusiflowNodesDMO(String dbName) throws NamingException, SystemException {

    super(dbName);
  }

  /**
   * Returns null when no row has the given key. On a match, the VO is built around the passed key
   * rather than a value read back, so only the other three columns are selected.
   */
  public BusiFlowNodesVO findByPrimaryKey(String key) throws java.sql.SQLException  {
    beforeCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "findByPrimaryKey", new Object [] {key});

    String sql="select pk_busiworkflow, type, nodeid from sm_busiflow_nodes " +
      "where pk_busiflow_nodes = ?";

    BusiFlowNodesVO busiflowNodes=null;
    Connection con=null;
    PreparedStatement stmt=null;
    try {
      con=getConnection();
      stmt=con.prepareStatement(sql);
      stmt.setString(1, key);
      ResultSet rs=stmt.executeQuery();
      if (rs.next()) {
        busiflowNodes = new BusiFlowNodesVO(key);
        String pk_busiworkflow = rs.getString(1);
        // Fetched CHAR values are trimmed of padding, and a NULL column stays null instead of
        // causing a trim failure.
        busiflowNodes.setPk_busiworkflow(pk_busiworkflow==null?null:pk_busiworkflow.trim());
        // The type column is read as an object, so SQL NULL becomes a null Integer rather than the
        // 0 that getInt would return.
        Integer type = (Integer) rs.getObject(2);
        busiflowNodes.setType(type==null?null:type);
        String nodeid = rs.getString(3);
        busiflowNodes.setNodeid(nodeid==null?null:nodeid.trim());
      }
    } finally {
      // Close failures are swallowed, so a failing statement close still lets the connection close
      // and does not hide an exception thrown in the try block.
      try { if (stmt!=null) stmt.close(); } catch (Exception e) {}
      try { if (con!=null) con.close(); } catch (Exception e) {}
    }
    // Reached only when the lookup did not throw; an exception skips this hook.
    afterCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "findByPrimaryKey", new Object [] {key});
    return busiflowNodes;
  }

  public String insert(BusiFlowNodesVO busiflowNodes) throws java.sql.SQLException, SystemException {
    beforeCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "insert", new Object [] {busiflowNodes});

    String sql = "insert into sm_busiflow_nodes(pk_busiflow_nodes, pk_busiworkflow, type, nodeid) values(?, ?, ?, ?)";
    String key = null;
    Connection con=null;
    PreparedStatement stmt=null;
    try {
      // The key is generated before the connection opens and is written as the first column. The
      // caller gets it only as the return value, because the passed VO is not given the key.
      key = getOID();
      con=getConnection();
      stmt=con.prepareStatement(sql);
      stmt.setString(1, key);
      // A missing field is bound with setNull and its SQL type, so it is stored as NULL and
      // getType().intValue() is never called on a null Integer.
      if (busiflowNodes.getPk_busiworkflow()==null)
        stmt.setNull(2, Types.CHAR);
      else
        stmt.setString(2, busiflowNodes.getPk_busiworkflow());
      if (busiflowNodes.getType()==null)
        stmt.setNull(3, Types.INTEGER);
      else
        stmt.setInt(3, busiflowNodes.getType().intValue());
      if (busiflowNodes.getNodeid()==null)
        stmt.setNull(4, Types.CHAR);
      else
        stmt.setString(4, busiflowNodes.getNodeid());

      stmt.executeUpdate();
    } finally {
      try { if (stmt!=null) stmt.close(); } catch (Exception e) {}
      try { if (con!=null) con.close(); } catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "insert", new Object [] {busiflowNodes});
    return key;
  }

  public String[] insertArray(BusiFlowNodesVO[] busiflowNodess) throws java.sql.SQLException, SystemException {
    beforeCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "insertArray", new Object [] {busiflowNodess});

    String sql = "insert into sm_busiflow_nodes(pk_busiflow_nodes, pk_busiworkflow, type, nodeid) values(?, ?, ?, ?)";
    String[] keys = null;
    Connection con=null;
    PreparedStatement stmt=null;
    try
    {
      // One key is drawn per element, and keys[i] belongs to busiflowNodess[i]. For an empty array
      // the loop never runs and whatever getOIDs returned for zero is passed back.
      keys = getOIDs(busiflowNodess.length);
      con=getConnection();
      stmt=con.prepareStatement(sql);
      // The same prepared statement serves every element, and all four parameters are set on each
      // pass, so no value carries over from the previous row.
      for (int i = 0; i < busiflowNodess.length; ++i)
      {
        stmt.setString(1, keys[i]);
        if (busiflowNodess[i].getPk_busiworkflow()==null)
          stmt.setNull(2, Types.CHAR);
        else
          stmt.setString(2, busiflowNodess[i].getPk_busiworkflow());
        if (busiflowNodess[i].getType()==null)
          stmt.setNull(3, Types.INTEGER);
        else
          stmt.setInt(3, busiflowNodess[i].getType().intValue());
        if (busiflowNodess[i].getNodeid()==null)
          stmt.setNull(4, Types.CHAR);
        else
          stmt.setString(4, busiflowNodess[i].getNodeid());

        // Rows are sent one statement at a time, not as a JDBC batch. An exception on element i
        // leaves the loop after the earlier rows have already been executed.
        stmt.executeUpdate();
      }
    } finally {
      try { if (stmt!=null) stmt.close(); } catch (Exception e) {}
      try { if (con!=null) con.close(); } catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "insertArray", new Object [] {busiflowNodess});
    return keys;
  }

  /**
   * Deletes by the VO's primary key only and ignores its other fields. The returned row count is
   * not checked, so a key that matches no row completes silently.
   */
  public void delete(BusiFlowNodesVO vo) throws java.sql.SQLException  {
    beforeCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "delete", new Object [] {vo});

    String sql="delete from sm_busiflow_nodes where pk_busiflow_nodes = ?";
    Connection con=null;
    PreparedStatement stmt=null;
    try {
      con=getConnection();
      stmt=con.prepareStatement(sql);
      stmt.setString(1, vo.getPrimaryKey());
      stmt.executeUpdate();
    } finally {
      try { if (stmt!=null) stmt.close(); } catch (Exception e) {}
      try { if (con!=null) con.close(); } catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "delete", new Object [] {vo});
  }

  public void update(BusiFlowNodesVO busiflowNodes) throws java.sql.SQLException  {
    beforeCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "update", new Object [] {busiflowNodes});

    // All three data columns are overwritten, so a null field in the VO clears that column to NULL
    // rather than leaving it unchanged. An unmatched key changes nothing and raises no error.
    String sql = "update sm_busiflow_nodes set pk_busiworkflow = ?, type = ?, nodeid = ? where pk_busiflow_nodes = ?";
    Connection con=null;
    PreparedStatement stmt=null;
    try {
      con=getConnection();
      stmt=con.prepareStatement(sql);

      if (busiflowNodes.getPk_busiworkflow()==null)
        stmt.setNull(1, Types.CHAR);
      else
        stmt.setString(1, busiflowNodes.getPk_busiworkflow());
      if (busiflowNodes.getType()==null)
        stmt.setNull(2, Types.INTEGER);
      else
        stmt.setInt(2, busiflowNodes.getType().intValue());
      if (busiflowNodes.getNodeid()==null)
        stmt.setNull(3, Types.CHAR);
      else
        stmt.setString(3, busiflowNodes.getNodeid());
      // The key is bound last because the WHERE placeholder follows the three SET placeholders.
      stmt.setString(4, busiflowNodes.getPrimaryKey());

      stmt.executeUpdate();
    } finally {
      try { if (stmt!=null) stmt.close(); } catch (Exception e) {}
      try { if (con!=null) con.close(); } catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "update", new Object [] {busiflowNodes});
    return;
  }

  public BusiFlowNodesVO[] queryAll() throws java.sql.SQLException  {
    beforeCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "queryAll", new Object [] {});

    String sql="select pk_busiflow_nodes, pk_busiworkflow, type, nodeid from sm_busiflow_nodes";
    BusiFlowNodesVO[] busiflowNodess=null;
    // Rows are gathered in a Vector because their count is only known once the result set is
    // exhausted.
    Vector v=new Vector();
    Connection con=null;
    PreparedStatement stmt=null;
    try {
      con=getConnection();
      stmt=con.prepareStatement(sql);
      ResultSet rs=stmt.executeQuery();
      while (rs.next()) {
        BusiFlowNodesVO busiflowNodes = new BusiFlowNodesVO();
        String pk_busiflow_nodes = rs.getString(1);
        busiflowNodes.setPk_busiflow_nodes(pk_busiflow_nodes==null?null:pk_busiflow_nodes.trim());
        String pk_busiworkflow = rs.getString(2);
        busiflowNodes.setPk_busiworkflow(pk_busiworkflow==null?null:pk_busiworkflow.trim());
        Integer type = (Integer)rs.getObject(3);
        busiflowNodes.setType(type==null?null:type);
        String nodeid = rs.getString(4);
        busiflowNodes.setNodeid(nodeid==null?null:nodeid.trim());
        v.addElement(busiflowNodes);
      }
    } finally {
      try { if (stmt!=null) stmt.close(); } catch (Exception e) {}
      try { if (con!=null) con.close(); } catch (Exception e) {}
    }
    // An empty table yields a zero-length array, never null.
    busiflowNodess=new BusiFlowNodesVO[v.size()];
    if (v.size()>0) v.copyInto(busiflowNodess);
    afterCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "queryAll", new Object [] {});
    return busiflowNodess;
  }

  /**
   * Filters on whichever of pk_busiworkflow, type and nodeid are non-null, joined by AND when
   * isAnd is true and by OR otherwise. isAnd must not be null, and the VO's own primary key is
   * never used as a condition.
   */
  public BusiFlowNodesVO[] queryByVO(BusiFlowNodesVO condBusiflowNodesVO, Boolean isAnd) throws java.sql.SQLException {
    beforeCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "queryByVO", new Object [] {condBusiflowNodesVO, isAnd});

    String strSql="select pk_busiflow_nodes, pk_busiworkflow, type, nodeid from sm_busiflow_nodes";
    String strConditionNames="";
    String strAndOr="and ";
    // The OR connector is padded to the same width as "and ", so the leading connector can later
    // be removed with a fixed substring(3) whichever connector was used.
    if (!isAnd.booleanValue()) strAndOr="or  ";
    // 组装查询语句
    if ((condBusiflowNodesVO.getPk_busiworkflow()!=null)) 
      strConditionNames += strAndOr + "pk_busiworkflow=? ";
    if ((condBusiflowNodesVO.getType()!=null)) 
      strConditionNames += strAndOr + "type=? ";
    if ((condBusiflowNodesVO.getNodeid()!=null)) 
      strConditionNames += strAndOr + "nodeid=? ";
    
    // Example with type and nodeid set and isAnd false: the builder gives "or  type=? or  nodeid=?
    // ", and the cut below leaves " type=? or  nodeid=?".
    if (strConditionNames.length() > 0) {
      // drop the leading "and"/"or " and the trailing space
      strConditionNames = strConditionNames.substring(3,strConditionNames.length()-1);
      strSql += " where " + strConditionNames;
      int index=0;

      BusiFlowNodesVO[] busiflowNodess=null;
      Vector v=new Vector();
      Connection con=null;
      PreparedStatement stmt=null;
      try {
        con=getConnection();
        stmt=con.prepareStatement(strSql);

        // 初始化strSQL中的?
        if ((condBusiflowNodesVO.getPk_busiworkflow()!=null)) {
          // Placeholders are numbered in the same order the conditions were appended. Reordering
          // only one of these two blocks would bind values to the wrong columns.
          index++;
          stmt.setString(index, condBusiflowNodesVO.getPk_busiworkflow());
        }
        if ((condBusiflowNodesVO.getType()!=null)) {
          index++;
          stmt.setInt(index, condBusiflowNodesVO.getType().intValue());
        }
        if ((condBusiflowNodesVO.getNodeid()!=null)) {
          index++;
          stmt.setString(index, condBusiflowNodesVO.getNodeid());
        }
        // Each row is mapped exactly as in queryAll: strings are trimmed, and NULL stays null.
        ResultSet rs=stmt.executeQuery();
        while (rs.next()) {
          BusiFlowNodesVO busiflowNodes = new BusiFlowNodesVO();
          String pk_busiflow_nodes = rs.getString(1);
          busiflowNodes.setPk_busiflow_nodes(pk_busiflow_nodes==null?null:pk_busiflow_nodes.trim());
          String pk_busiworkflow = rs.getString(2);
          busiflowNodes.setPk_busiworkflow(pk_busiworkflow==null?null:pk_busiworkflow.trim());
          Integer type = (Integer)rs.getObject(3);
          busiflowNodes.setType(type==null?null:type);
          String nodeid = rs.getString(4);
          busiflowNodes.setNodeid(nodeid==null?null:nodeid.trim());
          v.addElement(busiflowNodes);
        }
      } finally {
        try { if (stmt!=null) stmt.close(); } catch (Exception e) {}
        try { if (con!=null) con.close(); } catch (Exception e) {}
      }
      busiflowNodess=new BusiFlowNodesVO[v.size()];
      if (v.size()>0) v.copyInto(busiflowNodess);
      afterCallMethod("nc.bs.sm.flowdesktop.BusiflowNodesDMO", "queryByVO", new Object [] {condBusiflowNodesVO, isAnd});
      return busiflowNodess;
    }
    // With no non-null condition field the query would match every row, so the work is passed to
    // queryAll. On this path, afterCallMethod is not called for queryByVO, only queryAll's own
    // hooks run.
    return queryAll();
  }
}
