/*
 * Service-level subclass of SystemException whose constructors only forward an optional message
 * and cause to the parent.
 */
package nc.bs.pub.services;

import nc.bs.pub.SystemException;

public class ServiceException extends SystemException {

  /**
  * <p>Constructor of class</p>
  */
  public ServiceException(){
  }

  public ServiceException(String errMsg){
    super(errMsg);
  }

  public ServiceException(String errMsg, Throwable th) {
    super(errMsg, th);
  }
}
