/*
 * Builds a MyAppletStub that tells the client how to reach this server and writes it as one
 * Java-serialized object in the response body. The code base URL and most parameters come from the
 * request's scheme, host, port and context path. The rest come from the runtime environment, login
 * configuration and getServerTime. Any failure while building or writing the stub reaches the
 * container as a ServletException.
 */
package nc.bs.starter;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.adaptor.IHttpServletAdaptor;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.sm.login.ConfigParserOnServer;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.sm.login.LoginRequestInfo;
import nc.vo.starter.MyAppletStub;

public class JStarterServlet1 implements IHttpServletAdaptor {

	
	/**
	 * Formats the current time through UFDateTime; if that throws, the stack trace is printed and
	 * an empty string is returned instead.
	 */
	private String getServerTime()
	{	
		String serverTimeInfo = new String();
		try {
			serverTimeInfo = (new UFDateTime(new Date())).toString();
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return serverTimeInfo;
	}


public void doAction(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	
	try
	{
		OutputStream out = response.getOutputStream();
		MyAppletStub mas = new MyAppletStub();

		//set the server urlBase 
		String strUrl = request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort()+request.getContextPath()+"/";
		mas.setCodeBase(strUrl);
		
		//set the WORKINGDIR.
		mas.setParameter("SCHEME",request.getScheme());
		mas.setParameter("SERVER_WORKINGDIR",RuntimeEnv.getInstance().getCanonicalNCHome());
		mas.setParameter("SERVER_HOST_NAME",request.getServerName());
		mas.setParameter("SERVER_IP",request.getServerName());
		mas.setParameter("SERVER_PORT",request.getServerPort()+"");
		mas.setParameter("CONTEXT_PATH",request.getContextPath());
		String clientCacheCode = request.getParameter("isClientCacheCode");
		// The default applies only when the parameter is absent: "N" in develop mode and "Y"
		// otherwise. A value that is passed, even an empty one, is used as is.
		if(clientCacheCode==null){
			if(RuntimeEnv.getInstance().isDevelopMode()){
				clientCacheCode="N";
			}else{
				clientCacheCode="Y";
			}
		}
		mas.setParameter("isClientCacheCode",clientCacheCode);
		mas.setParameter("ACCOUNT",LoginRequestInfo.getAccoutInfo());
		mas.setParameter("SERVERTIME", getServerTime());
		mas.setParameter("LoginUIType", ConfigParserOnServer.getConfigParser().getLoginUIType());
		mas.setParameter("autoTest", "N");		// auto test client. "N" isn't use auto test.
		mas.setParameter("AT_SERVER_PORT", "3000");		// auto test client to use server.		
		String key = request.getParameter("key");
		// LOGINKEY is set only for a non-blank key; otherwise the stub has no LOGINKEY parameter
		// at all.
		if(key!=null && key.trim().length()>0)
			mas.setParameter("LOGINKEY",key);
		// The body is a serialized object, so the client must read it with ObjectInputStream and
		// have a compatible MyAppletStub class.
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(mas);
		oos.flush();
		out.flush();
	}catch(Throwable theException) {
		// Catching Throwable means errors as well as exceptions, from any parameter lookup, end up
		// wrapped here.
		throw new ServletException(theException);
	}
 } 

}
