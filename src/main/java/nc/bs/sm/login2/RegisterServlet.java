/*
 * Registers a single sign-on login for a client whose IP matches one of the configured remote IP
 * patterns. doAction takes or generates a key, getLSBFromRequest builds a LoginSessBean from
 * request parameters with defaults, and the login2 service stores the bean under that key. On
 * success the key alone is printed as the response body, while every failure path prints a body
 * starting with Error: instead. The only instance state is the SecureRandom used for generated
 * keys.
 */
package nc.bs.sm.login2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.adaptor.IHttpServletAdaptor;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.bs.sm.login.AccountXMLUtil;
import nc.bs.sm.loginui.Config;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.UserVO;
import nc.vo.sm.config.Account;
import nc.vo.sm.login.ConfigTool;
import nc.vo.sm.login.LoginSessBean;

/**
 * 单点登录注册服务：注册客户端登录信息并返回KEY
 */
public class RegisterServlet implements IHttpServletAdaptor {
  /**
	 * 判断字符串是否为null或空白
	 */
  private boolean isNullStr(String s) {
    // Whitespace-only strings count as empty, so a parameter of spaces takes the same default as a
    // missing one.
    return s == null || s.trim().length() == 0;
  }

  /**
	 * 从HTTP Request中取得该请求所带有的登录信息，并封装到lsb对象中
	 * 
	 */
  private LoginSessBean getLSBFromRequest(HttpServletRequest req) throws SystemFrameworkException, BusinessException,
      UnsupportedEncodingException {
    LoginSessBean lsb = new LoginSessBean();
    // usercode is the only required parameter. It is decoded before Config validates it, and the
    // resulting account-to-user map is kept in the bean under validateaccount.
    String userCode = req.getParameter("usercode");
    String charset = req.getParameter("charset");
    if (isNullStr(userCode))
      throw new SystemFrameworkException("usercode 为空，不能完成用户注册。");
    if (isNullStr(charset))
      charset = "UTF-8";
    // The decoded user code, not the raw parameter, is both stored and validated.
    userCode = convertToCorrectEncoding(userCode, charset);

    lsb.setUserCode(userCode);

    String isHideLogin = req.getParameter("hidelogin");
    // Only y, in any case and with surrounding spaces ignored, turns hidden login on; any other
    // value or none leaves it off.
    if (!isNullStr(isHideLogin))
      lsb.setHideLogin(isHideLogin.trim().equalsIgnoreCase("y"));
    else
      lsb.setHideLogin(false);

    // 验证用户合法性
    HashMap<Account,UserVO> accountUsers = new Config().getValidateAccountAndUser(userCode);
    lsb.put("validateaccount", accountUsers);

    // 账套
    String accountCode = req.getParameter("accountcode");
    lsb.setAccountId(accountCode);

    // 数据源名称
    String dsName = req.getParameter("dsname");
    // An explicit dsname wins. Otherwise the name is looked up from accountcode, and if both are
    // empty the bean gets the empty or null dsname as sent.
    if (isNullStr(dsName) && !isNullStr(accountCode))
      dsName = AccountXMLUtil.findDsNameByAccountCode(accountCode);

    lsb.setDataSourceName(dsName);
    // 公司主键
    lsb.setPk_corp(req.getParameter("pkcorp"));

    // 工作日期
    String workdate = req.getParameter("workdate");
    // A missing work date defaults to the current date as formatted by UFDate.
    if (isNullStr(workdate))
      workdate = new UFDate(new Date()).toString();
    lsb.setWorkDate(workdate);

    // 语言种类
    String lang = req.getParameter("language");
    if (isNullStr(lang))
      lang = "simpchn";
    lsb.setLanguage(lang);

    // Only a missing height takes the default 451. An empty or non-numeric value reaches
    // Integer.parseInt, and its NumberFormatException is caught as a Throwable in doAction and
    // printed as an Error: response. Width follows the same rule with default 780.
    if (req.getParameter("height") == null) {
      lsb.setUserScreenHeight(451);
    } else {
      lsb.setUserScreenHeight(Integer.parseInt(req.getParameter("height")));
    }

    // 取登录的用户终端分辩率设置
    if (req.getParameter("width") == null) {
      lsb.setUserScreenWidth(780);
    } else {
      lsb.setUserScreenWidth(Integer.parseInt(req.getParameter("width")));
    }
    return lsb;
  }

  private String convertToCorrectEncoding(String oriString, String charset) throws UnsupportedEncodingException {
    if (oriString == null)
      return null;
    // Under WebLogic the value is returned as is. Elsewhere its characters are taken as ISO-8859-1
    // bytes and decoded again in the requested charset, so two characters holding the UTF-8 bytes
    // of one accented letter become that single letter.
    if (RuntimeEnv.isRunningInWeblogic()) {
      return oriString;
    }
    return new String(oriString.getBytes("ISO-8859-1"), charset);
  }

  /*
	 * 初始化Servlet
	 * 
	 * @see nc.bs.framework.adaptor.IHttpServletAdaptor#init()
	 */
  public void init() {
  }

  private SecureRandom sRandom = new SecureRandom();

  /**
	 * 由当前时间和随机数生成一个KEY
	 * 
	 */
  private String genKey() {
    // The key is the current millisecond count followed directly by a signed random long, so it
    // can contain a minus sign; for example, now 123 and random -45 give 123-45.
    long now = System.currentTimeMillis();
    long random = sRandom.nextLong();
    return "" + now + random;
  }

  /*
	 * @see nc.bs.framework.adaptor.IHttpServletAdaptor#doAction(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
  public void doAction(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    // A key supplied by the caller is reused exactly as given; only an empty one is replaced by a
    // generated key.
    String key = request.getParameter("key");
    try {
      if (isNullStr(key)) {
        key = genKey();
      }
      Logger.debug("获取客户端,KEY=" + key);

      String remoteip = request.getRemoteAddr();
      boolean isMatch = false;
      Vector<String> remoteIPs = ConfigTool.getInstance().getRemoteIPs();

      // 检查客户端合法性
      for (int i = 0; i < remoteIPs.size(); i++) {
        // The first configured pattern that ConfigTool.isMatch accepts for the client IP admits
        // the request, and an empty pattern list rejects every client.
        if (ConfigTool.getInstance().isMatch(remoteIPs.get(i), remoteip)) {
          isMatch = true;
          break;
        }
      }
      if (!isMatch) {
        String msg = "单点登录注册用户信息失败:注册客户端为非法客户端：客户端ip=" + remoteip + ", key=" + key;
        nc.bs.logging.Logger.error(msg);

        // The rejection is reported only in the body, and nothing is registered under the key.
        response.getWriter().print("Error:register client is illegal client, ip =" + remoteip);
        return;
      }

      Logger.debug("注册客户端登陆信息,KEY=" + key);
      LoginSessBean lsb = getLSBFromRequest(request);
      // Registration happens only after the bean is fully built, so a validation or number-parsing
      // failure leaves nothing stored under the key.
      SFServiceFacility.getLogin2Service().registerLoginInfo(key, lsb);
      Logger.debug("注册结束,KEY=" + key);
      response.getWriter().print(key);
    } catch (SystemFrameworkException e) {
      // Framework errors such as a missing usercode are logged together with the key. Other
      // throwables, caught below, go only to standard error before the Error: body is printed.
      nc.bs.logging.Logger.error("单点登录注册用户信息失败:" + e.getMessage() + "。key=" + key);
      nc.bs.logging.Logger.error("Error", e);
      response.getWriter().print("Error:" + e.getMessage());
    } catch (Throwable e) {
      e.printStackTrace();
      response.getWriter().print("Error:" + e.getMessage());
    }
  }
}
