/*
 * Reads one serialized LoginSessBean from the request body through a class filter, replaces its
 * client and server address fields with values from the servlet request, then copies its data
 * source, language and corp values into the per-call InvocationInfoProxy context. GET and POST
 * both go through doAction, which writes nothing to the response.
 */
package nc.bs.sm.login;

import java.io.IOException;
import java.io.ObjectInputFilter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.adaptor.IHttpServletAdaptor;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.comn.NetObjectInputStream;
import nc.bs.framework.comn.NetObjectOutputStream;
import nc.bs.logging.Logger;
import nc.vo.sm.login.LoginSessBean;

/**
 * 登录服务：读取客户端登录信息并注册数据源参数
 */
public class LoginServlet extends HttpServlet implements IHttpServletAdaptor {
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    doAction(request, response);
  }

  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    doAction(request, response);
  }

  /**
   * Any failure while reading, casting or registering is logged with its stack and rethrown as an
   * IOException that carries only the message. The input stream is closed in every case once it
   * was opened.
   */
  public void doAction(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    NetObjectInputStream netIn = null;
    try {
      netIn = new NetObjectInputStream(request.getInputStream());
      // 只接受登录信息及其字段所用的类
      netIn.setObjectInputFilter(ObjectInputFilter.Config.createFilter("nc.vo.sm.login.LoginSessBean;java.util.HashMap;java.util.Map$Entry;java.lang.*;!*"));
      // The filter admits only LoginSessBean, HashMap, map entries and classes directly in
      // java.lang, and the trailing !* rejects every other class, so a stream holding anything
      // else fails here and goes to the catch block.
      LoginSessBean lsb = (LoginSessBean) netIn.readObject();
      // 客户Ip
      lsb.setUserIp(request.getRemoteAddr());

      // The remote host is set to the client IP just read, not to a resolved host name, and both
      // overwrite whatever the client sent.
      lsb.setRemoteHost(lsb.getUserIp());

      // 服务器名称
      lsb.setServerName(request.getServerName());

      // 服务器端口
      lsb.setServerPort(request.getServerPort());

      // Runs only after the address fields are set. The data source registered here is what later
      // calls read back from InvocationInfoProxy, as FuncMutexBO.getServerEnv does.
      registerDatasource(lsb);
    } catch (Exception e) {
      nc.bs.logging.Logger.error("Error", e);
      throw new IOException(e.getMessage());
    } finally {
      if (netIn != null)
        netIn.close();
    }
  }

  private void writeErrorInfo(HttpServletResponse response, int failType) throws IOException {
    NetObjectOutputStream netOut = null;
    try {
      netOut = new NetObjectOutputStream(response.getOutputStream());
      netOut.writeObject(new Integer(failType));
      netOut.finish();
      netOut.flush();
    } catch (Exception e) {
      nc.bs.logging.Logger.error("Error", e);
    } finally {
      if (netOut != null)
        netOut.close();
    }
  }

  private void writeSuccessInfo(HttpServletResponse response, LoginSessBean lsb) throws IOException {
    NetObjectOutputStream netOut = null;
    try {
      netOut = new NetObjectOutputStream(response.getOutputStream());
      netOut.writeObject(new Integer(0));
      netOut.writeObject(lsb);
      netOut.finish();
      netOut.flush();
    } catch (Exception e) {
      nc.bs.logging.Logger.error("Error", e);
    } finally {
      if (netOut != null)
        netOut.close();
    }
  }

  /**
	 * 注册数据源参数
	 */
  private void registerDatasource(LoginSessBean lsb) {
    String dsName = lsb.getDataSourceName();
    String langCode = lsb.getLanguage();
    String pkCorp = lsb.getPk_crop();
    // One name becomes both the user and the default data source, and no null check is made on any
    // of these four values.
    InvocationInfoProxy.getInstance().setUserDataSource(dsName);
    InvocationInfoProxy.getInstance().setDefaultDataSource(dsName);
    InvocationInfoProxy.getInstance().setLangCode(langCode);
    InvocationInfoProxy.getInstance().setCorpCode(pkCorp);
  }
}
