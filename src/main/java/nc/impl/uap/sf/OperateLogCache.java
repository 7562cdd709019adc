/*
 * Buffers operation-log records in a shared static list and writes them to the database in batches
 * on background threads. insert gives each record a primary key first, so callers get the keys at
 * once, then queues the records. A flush starts when the buffer reaches the configured batch size.
 * A Timer started when the class loads also runs OperateLogTimerTask at the configured period.
 */
package nc.impl.uap.sf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import nc.bs.logging.Logger;
import nc.bs.sm.log.OperatelogDMO;
import nc.jdbc.framework.DataSourceCenter;
import nc.jdbc.framework.generator.SequenceGenerator;
import nc.jdbc.framework.util.SQLHelper;
import nc.vo.pub.SuperVO;
import nc.vo.sm.log.OperatelogVO;

class OperateLogCache {
 
 
 
 
 /**
  * Shared by every instance and by the timer task. The synchronized wrapper guards single add,
  * size and clear calls.
  */
 private static List<OperatelogVO> logs = Collections.synchronizedList(new ArrayList<OperatelogVO>());
 
 static {
	 Timer timer = new Timer();
	 // The first run comes after one second, and then one runs every getTimePeriod() seconds,
	 // since the value is multiplied by 1000 into milliseconds.
	 timer.schedule(new OperateLogTimerTask(), 1000, LogConfigConst.getTimePeriod()*1000);
 }
 
 /**
  * Inner (non-static) thread that writes one snapshot of records. A failed write is printed and
  * logged, and those records are not queued again.
  */
 class LogThread extends Thread{
	
	 private OperatelogVO operateLogs[] = new OperatelogVO[0];
	 
	 public void run(){
			 try{
				 new OperatelogDMO().insertVOArrayWithPK(this.operateLogs);
			 }catch(Exception ex){
				 System.out.println("上机日志写入数据库异常:"+ex.getMessage());
			   Logger.error(ex.getMessage(),ex);
			 }
	 }

	public OperatelogVO[] getOperateLogVOs() {
		return operateLogs;
	}

	public void setOperateLogVOs(OperatelogVO[] operateLogs) {
		this.operateLogs = operateLogs;
	}
 }
 
	/**
	 * Wraps the record in a one-element array and returns its key, which may have just been
	 * generated.
	 */
	String insert(OperatelogVO log){
            OperatelogVO[] vos = {log};
            String[] pks=insert(vos);
            return pks[0];
    }
	
	String[] insert(OperatelogVO[] vos){
		// Keys are assigned before the records enter the buffer, so the returned keys are valid
		// before the database write.
		String[] pks = preparePK(vos);
		for(OperatelogVO log:vos ){
			logs.add(log);
		}
		// The check runs after every insert, so a batch holds at least getBatchnum() records and
		// can hold more when records arrive in groups.
		if(logs.size() >= LogConfigConst.getBatchnum())
			flushToDB();
		return pks;
	}
	public void flushToDB() {
		if (logs.size() > 0) {
		   // Locking on the list itself, which is the lock the synchronized wrapper uses, stops
		   // other threads from adding between toArray and clear, so no record is lost or written
		   // twice. The size is checked again inside the lock because another thread may have
		   // flushed meanwhile.
		   synchronized (logs) {
		     if (logs.size() > 0){
		     LogThread logThread = new LogThread();
		     logThread.setOperateLogVOs(logs.toArray(new OperatelogVO[logs.size()]));
		     logThread.start();
		     logs.clear();
		     }
		   }
		      
		}
	}
	
	/**
	 * For [A with key "x", B with no key, null, C with a blank key], idx becomes [1, 3], two keys
	 * k1 and k2 are generated in one call, and the result is ["x", k1, null, k2]. Null entries
	 * keep a null key.
	 */
	private String[] preparePK(SuperVO[] vos) {
		 String corpPk = SQLHelper.getCorpPk();
	     String[] pks= new String[vos.length]; 
	     int[] idx= new int[vos.length];
	    int length=0;
	    for(int i=0;i<vos.length;i++){
	       if(vos[i]!=null){
	          String thePK=vos[i].getPrimaryKey();
	          if(thePK==null||thePK.trim().length()==0){
	           idx[length++]=i;
	          }else{
	            pks[i]=thePK;
	          }
	        }
	     }
	    if(length>0){
	      SequenceGenerator sg = new SequenceGenerator(
	                DataSourceCenter.getInstance().getSourceName()
	        );
	     // Keys are drawn from the current data source's sequence for the current corporation, in
	     // idx order.
	     String[] npks = sg.generate(corpPk,length);
	     for(int i=0;i<length;i++){
	       vos[idx[i]].setPrimaryKey(npks[i]);
	       pks[idx[i]]=npks[i];
	     }
	   }
	   return pks;
	   }	 
 
 
}
