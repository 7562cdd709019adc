/*
 * Builds string identifiers by joining three parts: the unit code (the given pk_corp, or "9999"
 * when it is null), the milliseconds elapsed since a fixed base date, formatted to ten digits, and
 * six random digits. One shared static formatter handles the time part, and getOID locks on it
 * while formatting.
 */
package nc.bs.pub.services;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Random;

public class OIDProvider{
  final static int YEAR=1988,MONTH=12,DAY=5;
  
  static long baseTime;
  static {
    Calendar cal = Calendar.getInstance();
	// Calendar months are zero-based, so MONTH-1 selects December; the time fields are set to
	// local midnight.
	cal.set(YEAR,MONTH-1,DAY,0,0,0);
	
	baseTime = cal.getTime().getTime();
  }
  public synchronized long currentTime(){
    return System.currentTimeMillis();
  }

  static DecimalFormat df= new DecimalFormat("0000000000");
  final static int LENGTH=10;
  final static String PATTERN="0000000000";
  static {
    df.setMinimumIntegerDigits(LENGTH);
    // With at most ten integer digits, larger elapsed values keep only their lowest ten digits.
    df.setMaximumIntegerDigits(LENGTH);
    df.setParseIntegerOnly(true);
  }

  private static OIDProvider instance = null;	
  
  private static Random rand = new Random();	

  private OIDProvider(){
  };

  public static OIDProvider getInstance() {
      if (instance == null) {
		  instance = new OIDProvider();
      }
      
      return instance;
  }

  public String getOID(String pk_corp){
    
    synchronized (df) {
      // The unit code's length is not checked, so the total ID length depends on pk_corp.
      return getUnitCode(pk_corp)+df.format(currentTime()-baseTime)+getOperatorId();
    }
  }

  private String getOperatorId(){
    DecimalFormat df= new DecimalFormat("000000");

    df.setMinimumIntegerDigits(6);
    // A random int such as 2147483647 keeps only its lowest six digits, giving "483647".
    df.setMaximumIntegerDigits(6);
    df.setParseIntegerOnly(true);

    try{
      int i=rand.nextInt();
      i=i>0?i:(-1)*i;
      return df.format(i);
    }catch(Exception e){
      return new String("000001");
    }
  }
  private String getUnitCode(String pk_corp){
    if (pk_corp==null) return new String("9999");
	return pk_corp;
  }

  public static void main(String[] args){
      OIDProvider provider = new OIDProvider();
      for(int i=0; i<100; i++){
          System.out.println(provider.getOID(null));
      }
      
  }
}
