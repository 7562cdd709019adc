/*
 * Imports business-flow definitions from serialized ".exp" files into the database. importFromDir
 * walks a directory tree and passes each ".exp" file to importFromFile. importFromFile
 * deserializes an ArrayList whose first four elements are arrays of flowchart icons, flows, flow
 * nodes and navigation entries, and feeds them, in that order, to four upsert methods that share
 * one JdbcSession. Each upsert finds the keys that already exist with one IN query, then updates
 * those rows and inserts the rest. Failures are logged per file, so one bad file does not stop the
 * walk.
 */
package nc.bs.sm.flowdesktop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.naming.NamingException;

import nc.bs.logging.Logger;
import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.jdbc.framework.JdbcSession;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.BaseProcessor;
import nc.vo.sm.flowcharticon.FlowchartIconVO;
import nc.vo.sm.flowdesktop.BusiFlowNodesVO;
import nc.vo.sm.flowdesktop.BusiFlowVO;
import nc.vo.sm.flowdesktop.BusiNavigationVO;

/**
 * Declares no fields; importFromFile opens a fresh JdbcSession for every file instead of keeping a
 * stored connection.
 */
public class FlowImportDMO extends DataManageObject{

	/**
	 * FlowImportDMO 构造子注解。
	 * @throws SystemException 
	 * @throws NamingException 
	 */
	public FlowImportDMO() throws NamingException, SystemException {
		super();
	}
	
	/**
	 * Passes the named data source to the superclass, for callers that need a specific database
	 * rather than the default one.
	 */
	public FlowImportDMO(String sDBName)throws NamingException, SystemException{
		super(sDBName);
	}

	/**
	 * Runs a directory import from the command line, using whatever data source the no-argument
	 * superclass constructor selects.
	 */
	public static void main(String[] args) throws NamingException, SystemException {
		FlowImportDMO flowImportDMO = new FlowImportDMO();
		flowImportDMO.importFromDir("D:\\NCWork\\nctotal");
	}
	
	
	/**
	 * 以目录为起点,从目录下全部文件及全部子目录下的文件中读取流程数据,然后导入到系统中
	 * */
	public void importFromDir(String sDir){
		// Wraps the path without checking that it exists; a missing directory shows up as the
		// warning in the File overload.
		File fileDir = new File(sDir);
		importFromDir(fileDir);
	}
	
	/**
	 * 以目录为起点,从目录下全部文件及全部子目录下的文件中读取流程数据,然后导入到系统中
	 * */
	public void importFromDir(File fileDir){
		// listFiles returns null when the path is not a readable directory and an empty array for
		// an empty one; both log a warning and import nothing.
		File[] files = fileDir.listFiles();
		if(files == null || files.length == 0){
			Logger.warn(fileDir.getPath() + "目录下不存在文件,不能进行流程数据导入");
			return;
		}
		
		// Subdirectories are handled depth-first by recursion before later siblings; an empty
		// subdirectory only logs its own warning and the loop continues.
		for(int i = 0; i< files.length;i++){
			Logger.debug(files[i]);
			if(files[i].isDirectory()){
				importFromDir(files[i]);
			}else{
				String sFilename = files[i].toString();
				// The suffix test runs on the full path and is case-sensitive, so "flow.EXP" is
				// skipped.
				if(sFilename.endsWith(".exp"))
					importFromFile(sFilename);
			}
				
		}
	}
	
	/**
	 * 从指定文件读取数据导入到系统中
	 * */
	@SuppressWarnings("unchecked")
	private void importFromFile(String sFilename){
		//反序列化指定文件中的流程数据
		ArrayList alVo =deserializableObject(sFilename);
		// A null list means the file could not be opened or deserialized; that was already logged,
		// so no session is opened.
		if(alVo == null)
			return;
		JdbcSession session = null;
		try{
			// The casts assume indexes 0 to 3 hold FlowchartIconVO[], BusiFlowVO[],
			// BusiFlowNodesVO[] and BusiNavigationVO[]; a shorter list or other types throw inside
			// this try. The first exception skips the remaining steps, and rows written by earlier
			// steps are not undone here.
			session = new JdbcSession();
			//插入流程图标数据
			importFlowChartIcon(session, (FlowchartIconVO[]) alVo.get(0));
			//插入主流程数据
			importBizFlow(session, (BusiFlowVO[]) alVo.get(1));
			//插入流程节点数据
			importFlowNodes(session, (BusiFlowNodesVO[]) alVo.get(2));
			//插入业务流指示数据
			importBizNavi(session, (BusiNavigationVO[]) alVo.get(3));
			Logger.debug("导入成功");
		}catch(Exception ex){
			// Catches everything, so importFromDir moves on to the next file.
			Logger.error("导入失败",ex);
		}finally{
			// Closing has its own try, so a close failure is only printed and cannot replace the
			// import outcome.
			try{
				if(session!=null)
					session.closeAll();
			}catch(Exception ex){ex.printStackTrace();}
		}
		
	}
	/**
	 * 流程数据反序列化
	 * */
	@SuppressWarnings("unchecked")
	private ArrayList deserializableObject(String sFilename){
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(sFilename);
			// ObjectInputStream reads the stream header in its constructor, so a file that is not
			// a Java serialization stream fails here and ends in the catch.
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Only the top-level object is checked as an ArrayList; element types are checked
			// later by the casts in importFromFile.
			ArrayList alVo = (ArrayList)ois.readObject();
			Logger.debug("反序列化成功");
			return alVo;
		}catch(Exception ex){
			Logger.debug("反序列化出现错误：");
			ex.printStackTrace();
			return null;
		}finally{
			// fis is null only when opening failed; the method then returns null, as the catch
			// already chose.
			if(fis == null)
				return null;
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 转义SQL字符串常量中的单引号
	 * */
	private static String escapeSql(String s){
		// Doubles single quotes so a key can sit inside a quoted SQL literal, e.g. O'Brien becomes
		// O''Brien; null passes through.
		return s == null ? null : s.replace("'", "''");
	}
	
	/** 
	* @param session
	* @param voIcon
	* 根据一个流程中的全部流程图标创建批量更新或者批量插入数据
	* @throws Exception
	*/
	private void importFlowChartIcon(JdbcSession session, FlowchartIconVO[] voIcon) throws Exception {
		if(voIcon == null || voIcon.length == 0)
			return;
		try {
			// Builds the IN list, e.g. keys A and B give 'A','B'; the first key is written before
			// the loop so no leading comma appears, and the guard above ensures there is one.
			StringBuffer sbPks = new StringBuffer();
			sbPks.append("'");
			sbPks.append(escapeSql(voIcon[0].getPk_flowchart_icon()));
			sbPks.append("'");
			for(int i=1; i<voIcon.length; i++) {
				sbPks.append(",'");
				sbPks.append(escapeSql(voIcon[i].getPk_flowchart_icon()));
				sbPks.append("'");
			}
			String sql = "select pk_flowchart_icon from sm_flowchart_icon" + 
					" where pk_flowchart_icon in(" + sbPks.toString() + ")";
			// The processor copies column 1 of every row into a list; an empty result gives an
			// empty list, so every icon is then inserted.
			ArrayList alExistPk = (ArrayList) session.executeQuery(sql, new BaseProcessor(){

				public Object processResultSet(ResultSet rs) throws SQLException {
					ArrayList al = new ArrayList();
					while(rs.next()){
						al.add(rs.getString(1));
					}
					return al;
				}
			});
			for(int i=0; i<voIcon.length; i++) {
				String sIconPk = voIcon[i].getPk_flowchart_icon();
				// contains uses equals, so only an exact string match with a stored key leads to
				// an update.
				if(alExistPk.contains(sIconPk)){
					sql = "update sm_flowchart_icon set name=?,icon=? where pk_flowchart_icon=?";
				}else{
					sql = "insert into sm_flowchart_icon(name, icon, pk_flowchart_icon) values(?, ?, ?)";
				}
				// Parameters go in the same order for both statements: name, icon, then key,
				// matching each statement's placeholders. Nulls are bound with an explicit SQL
				// type because there is no value to infer it from.
				SQLParameter param = new SQLParameter();
				if(voIcon[i].getName() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voIcon[i].getName());
				if(voIcon[i].getIconBytes() == null)
					param.addNullParam(Types.BLOB);
				else
					param.addBlobParam(voIcon[i].getIconBytes());
				param.addParam(voIcon[i].getPk_flowchart_icon());
				// One statement per icon with no batching; a failure stops the loop after earlier
				// rows were already sent.
				session.executeUpdate(sql, param);
			}
		} finally {
		}
	}
	
	
	/** 
	* @param session
	* @param voFlow
	* 根据一个流程中的流程图批量更新或者批量插入数据
	* @throws Exception
	*/
	private void importBizFlow(JdbcSession session, BusiFlowVO[] voFlow) throws Exception {
		// Same lookup-then-upsert pattern on sm_busiworkflow, keyed by pk_busiworkflow, with the
		// chart bound as a BLOB.
		if(voFlow == null || voFlow.length == 0)
			return;
		try {
			StringBuffer sbPks = new StringBuffer();
			sbPks.append("'");
			sbPks.append(escapeSql(voFlow[0].getPk_busiworkflow()));
			sbPks.append("'");
			for(int i=1; i<voFlow.length; i++) {
				sbPks.append(",'");
				sbPks.append(escapeSql(voFlow[i].getPk_busiworkflow()));
				sbPks.append("'");
			}
			String sql = "select pk_busiworkflow from sm_busiworkflow" + 
					" where pk_busiworkflow in(" + sbPks.toString() + ")";
			ArrayList alExistPk = (ArrayList) session.executeQuery(sql, new BaseProcessor(){

				public Object processResultSet(ResultSet rs) throws SQLException {
					ArrayList al = new ArrayList();
					while(rs.next()){
						al.add(rs.getString(1));
					}
					return al;
				}
			});
			for(int i=0; i<voFlow.length; i++) {
				String sFlowPk = voFlow[i].getPk_busiworkflow();
				if(alExistPk.contains(sFlowPk)){
					sql = "update sm_busiworkflow set name=?,wfchart=? where pk_busiworkflow=?";
				}else{
					sql = "insert into sm_busiworkflow(name, wfchart, pk_busiworkflow) values(?, ?, ?)";
				}
				// The order name, wfchart, pk_busiworkflow fits both the update's SET list and the
				// insert's column list.
				SQLParameter param = new SQLParameter();
				if(voFlow[i].getName() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voFlow[i].getName());
				if(voFlow[i].getWfchart() == null)
					param.addNullParam(Types.BLOB);
				else
					param.addBlobParam(voFlow[i].getWfchart());
				param.addParam(voFlow[i].getPk_busiworkflow());
				session.executeUpdate(sql, param);
			}
		} finally {
		}
	}
	
	/** 
	* @param session
	* @param voNode
	* 根据一个流程中的节点流程图批量更新或者批量插入数据
	* @throws Exception
	*/
	private void importFlowNodes(JdbcSession session, BusiFlowNodesVO[] voNode) throws Exception {
		if(voNode == null || voNode.length == 0)
			return;
		try {
			StringBuffer sbPks = new StringBuffer();
			sbPks.append("'");
			sbPks.append(escapeSql(voNode[0].getPk_busiflow_nodes()));
			sbPks.append("'");
			for(int i=1; i<voNode.length; i++) {
				sbPks.append(",'");
				sbPks.append(escapeSql(voNode[i].getPk_busiflow_nodes()));
				sbPks.append("'");
			}
			String sql = "select pk_busiflow_nodes from sm_busiflow_nodes" + 
					" where pk_busiflow_nodes in(" + sbPks.toString() + ")";
			ArrayList alExistPk = (ArrayList) session.executeQuery(sql, new BaseProcessor(){

				public Object processResultSet(ResultSet rs) throws SQLException {
					ArrayList al = new ArrayList();
					while(rs.next()){
						al.add(rs.getString(1));
					}
					return al;
				}
			});
			for(int i=0; i<voNode.length; i++) {
				String sNodePk = voNode[i].getPk_busiflow_nodes();
				if(alExistPk.contains(sNodePk)){
					sql = "update sm_busiflow_nodes set pk_busiworkflow=?,type=?,nodeid=? where pk_busiflow_nodes=?";
				}else{
					sql = "insert into sm_busiflow_nodes(pk_busiworkflow, type, nodeid, pk_busiflow_nodes) values(?,?, ?, ?)";
				}
				// The order pk_busiworkflow, type, nodeid, key matches both statements; type is
				// unboxed to int, and a null type is bound as INTEGER.
				SQLParameter param = new SQLParameter();
				if(voNode[i].getPk_busiworkflow() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voNode[i].getPk_busiworkflow());
				if(voNode[i].getType() == null)
					param.addNullParam(Types.INTEGER);
				else
					param.addParam(voNode[i].getType().intValue());
				if(voNode[i].getNodeid() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voNode[i].getNodeid());
				param.addParam(voNode[i].getPk_busiflow_nodes());
				session.executeUpdate(sql, param);
			}
		} finally {
		}
	}
	
	
	/** 
	* @param session
	* @param voNavi
	* 根据一个流程中的业务流指示,创建或者更新数据
	* @throws Exception
	*/
	private void importBizNavi(JdbcSession session, BusiNavigationVO[] voNavi) throws Exception {
		if(voNavi == null || voNavi.length == 0)
			return;
		try {
			StringBuffer sbPks = new StringBuffer();
			sbPks.append("'");
			sbPks.append(escapeSql(voNavi[0].getPk_businavigation()));
			sbPks.append("'");
			for(int i=1; i<voNavi.length; i++) {
				sbPks.append(",'");
				sbPks.append(escapeSql(voNavi[i].getPk_businavigation()));
				sbPks.append("'");
			}
			String sql = "select pk_businavigation from sm_busi_navigation" + 
					" where pk_businavigation in(" + sbPks.toString() + ")";
			ArrayList alExistPk = (ArrayList) session.executeQuery(sql, new BaseProcessor(){

				public Object processResultSet(ResultSet rs) throws SQLException {
					ArrayList al = new ArrayList();
					while(rs.next()){
						al.add(rs.getString(1));
					}
					return al;
				}
			});
			for(int i=0; i<voNavi.length; i++) {
				String sNaviPk = voNavi[i].getPk_businavigation();
				if(alExistPk.contains(sNaviPk)){
					sql = "update sm_busi_navigation set userid=?,pk_corp=?,parentpk=?,name=?,type=?,pk_busiworkflow=?,iscustom=? where pk_businavigation=?";
				}else{
					sql = "insert into sm_busi_navigation(userid, pk_corp, parentpk, name,type, pk_busiworkflow, iscustom,pk_businavigation) values(?, ?, ?, ?, ?, ?, ?, ?)";
				}
				// Eight parameters in the order userid, pk_corp, parentpk, name, type,
				// pk_busiworkflow, iscustom, key match both statements; a null type is bound as
				// INTEGER and every other null as CHAR.
				SQLParameter param = new SQLParameter();
				if(voNavi[i].getUserid() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voNavi[i].getUserid());
				if(voNavi[i].getPk_corp() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voNavi[i].getPk_corp());
				if(voNavi[i].getParentpk() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voNavi[i].getParentpk());
				if(voNavi[i].getName() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voNavi[i].getName());
				if(voNavi[i].getType() == null)
					param.addNullParam(Types.INTEGER);
				else
					param.addParam(voNavi[i].getType().intValue());
				if(voNavi[i].getPk_busiworkflow() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voNavi[i].getPk_busiworkflow());
				if(voNavi[i].getIscustom() == null)
					param.addNullParam(Types.CHAR);
				else
					param.addParam(voNavi[i].getIscustom());
				param.addParam(voNavi[i].getPk_businavigation());
				// Runs in the shared session; an exception propagates to importFromFile, which
				// logs it.
				session.executeUpdate(sql, param);
			}
		} finally {
		}
	}
}
