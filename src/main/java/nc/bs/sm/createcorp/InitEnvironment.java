package nc.bs.sm.createcorp;

import java.util.ArrayList;
import java.util.Hashtable;

import nc.vo.sm.createcorp.CorpAccountEnvVO;

/** 
 * Holds per-user corp account environment values.
 */
public class InitEnvironment
{

  //创建实例
  private static InitEnvironment instance = new InitEnvironment();

  //environment values keyed by user ID
  private Hashtable m_hashValue = new Hashtable();

/**
 * The constructor is private; the single shared instance comes from getInstance.
 */
private InitEnvironment() {
	super();
}
/**
 * @return java.util.Hashtable
 */
public java.util.Hashtable getHashValue()
{
	// This is the live table, so changes made by a caller affect every lookup.
	return m_hashValue;
}
/**
 * 
 * @return nc.bs.sm.createcorp.InitEnvironment
 */
public static InitEnvironment getInstance() {
	return instance;
}
/**
 * @return java.lang.String
 * @param userID java.lang.String
 */
public String getNote(String userID)
{
    // A user without an entry gets "" rather than null.
    CorpAccountEnvVO env=(CorpAccountEnvVO)m_hashValue.get(userID);
    if(env!=null)
      return env.getNote();
    else
      return "";
}
/**
 * @return nc.vo.sm.createcorp.CorpAccountEnvVO
 * @param userID java.lang.String
 */
public CorpAccountEnvVO getProgressAndNote(String userID)
{
    // Returns null when the user has no entry.
    return (CorpAccountEnvVO)m_hashValue.get(userID);
}
/**
 * @return boolean
 */
public boolean isCancel(String userID) {
    CorpAccountEnvVO env=(CorpAccountEnvVO)m_hashValue.get(userID);
    if(env!=null)
      return env.isCancel();
    else
      return false;
}
/**
 * @param bCancel boolean
 */
public void setCancel(String userID,boolean bCancel) {
    // The setters silently do nothing for users without an entry. Entries are only added through
    // the table itself.
    CorpAccountEnvVO env=(CorpAccountEnvVO)m_hashValue.get(userID);
    if(env!=null)
      env.setCancel(bCancel);
}
/**
 * @param newHashValue java.util.Hashtable
 */
public void setHashValue(java.util.Hashtable newHashValue)
{
	// This replaces the whole table and drops the entries of all other users.
	m_hashValue = newHashValue;
}
/**
 * @param userID java.lang.String
 * @param strNote java.lang.String
 */
public void setNote(String userID,String strNote)
{   
    CorpAccountEnvVO env=(CorpAccountEnvVO)m_hashValue.get(userID);
    if(env!=null)
      env.setNote(strNote);
}
/**
 * @param userID java.lang.String
 * @param iProgress int
 */
public void setProgress(String userID,int iProgress)
{
    CorpAccountEnvVO env=(CorpAccountEnvVO)m_hashValue.get(userID);
    if(env!=null)
      env.setProgress(iProgress);
}
/**
 * @param userID java.lang.String
 * @param listClass java.util.ArrayList
 */
public void setConfigClass(String userID,ArrayList listClass) {
    CorpAccountEnvVO env=(CorpAccountEnvVO)m_hashValue.get(userID);
    if(env!=null)
      env.setClassArr(listClass);
}
/**
 * @param userID java.lang.String
 * @param iProgress int
 * @param strNote java.lang.String
 */
public void setProgressAndNote(String userID,int iProgress,String strNote)
{
    CorpAccountEnvVO env=(CorpAccountEnvVO)m_hashValue.get(userID);
    if(env!=null) {
      env.setProgress(iProgress);
      env.setNote(strNote);
    }
}
}
