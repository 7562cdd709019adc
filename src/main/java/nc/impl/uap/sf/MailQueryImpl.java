/*
 * Read-only access to mail accounts, address-book entries, mail users and mail records, with one
 * new DMO per call and failures rethrown as MailException. getInitMailInfo fills a MailInfo from
 * the user's default account, and getCurrentTime formats the current time without using the
 * database.
 */
package nc.impl.uap.sf;

import java.util.Date;
import java.util.StringTokenizer;

import nc.bs.logging.Logger;
import nc.bs.pub.mail.AccountDMO;
import nc.bs.pub.mail.AddressnoteDMO;
import nc.bs.pub.mail.MailDMO;
import nc.bs.pub.mail.MailUserDMO;
import nc.bs.uap.sf.excp.MailException;
import nc.itf.uap.sf.IMailQueryService;
import nc.vo.pub.mail.AccountVO;
import nc.vo.pub.mail.AddressnoteVO;
import nc.vo.pub.mail.MailInfo;
import nc.vo.pub.mail.MailUserVO;
import nc.vo.pub.mail.MailVO;

public class MailQueryImpl implements IMailQueryService {
	
	/**
	 * 查询用户的全部邮件账户。
	 * @param pkUser
	 * @return nc.vo.pub.mail.AccountVO[]
	 */
	public AccountVO[] queryAllAccountVOs(String pkUser) throws MailException {
		AccountVO[] accounts = null;
		try {
			AccountDMO dmo=new AccountDMO();
			// The user key is passed unchanged to the DMO. A null result from the DMO is returned
			// as null.
			accounts=dmo.queryAll(pkUser);
		}catch(Exception e) {
			throw new MailException("AccountBean::queryAll(String pk_corp) Exception!");
		}
		return accounts;
	}

	/**
	 * 查询用户的全部地址簿记录。
	 * @param pkUser
	 * @return nc.vo.pub.mail.AddressnoteVO[]
	 */
	public AddressnoteVO[] queryAllAddressNoteVOs(String pkUser) throws MailException {
		AddressnoteVO[] addressnotes = null;
		try {
			AddressnoteDMO dmo=new AddressnoteDMO();
			addressnotes = dmo.queryAll(pkUser);
		}catch(Exception e) {
			throw new MailException("AddressnoteBean::queryAll(String pk_corp) Exception!");
		}
		return addressnotes;
	}
	
	/**
	 * Unlike the other queries, this one keeps the cause's message in the MailException it throws.
	 */
	public AccountVO queryDefaultAccount(String pkUser) throws MailException
	{
			try{
				AccountDMO dmo = new AccountDMO();
				return dmo.queryDefaultAccount(pkUser);
			}catch(Exception e)
			{
				throw new MailException(e.getMessage());
			}
	}
	/**
	 * 按条件查询邮件用户。
	 * @param condMailUserVO
	 * @param isAnd
	 * @return nc.vo.pub.mail.MailUserVO[]
	 */
	public MailUserVO[] queryByMailUserVO(MailUserVO condMailUserVO, Boolean isAnd) throws MailException {
		MailUserVO[] mailUsers = null;
		try {
			MailUserDMO dmo=new MailUserDMO();
			// Both the condition object and the isAnd flag are passed unchanged to
			// MailUserDMO.queryByVO.
			mailUsers = dmo.queryByVO(condMailUserVO, isAnd);
		}catch(Exception e) {
			throw new MailException("MailUserBean::queryByVO(MailUserVO condMailUserVO, Boolean isAnd) Exception!");
		}
		return mailUsers;
	}
    
	/**
	 * 返回当前时间。
	 * @return String
	 */
	public String getCurrentTime() throws MailException {
		String retr = "";
		String[] str = new String[6];
		// Date.toString gives six space-separated tokens: weekday, month abbreviation, day, time,
		// time zone and year.
		String time = (new java.util.Date()).toString();
		java.util.StringTokenizer t = new java.util.StringTokenizer(time, " ");
		for (int i = 0; i < 6; i++){
			str[i] = t.nextToken();
		}
		// Takes tokens 5, 1, 2 and 3, giving year-Mon-dd HH:mm:ss with the month as its
		// three-letter abbreviation. The zone token is dropped.
		retr = str[5] + '-'+ str[1] + '-'+ str[2] + ' ' + str[3];
		return retr;
	}

	/**
	 * 根据用户的默认账户生成邮件信息。
	 * @return MailInfo
	 */
	public MailInfo getInitMailInfo(String pk_user) throws MailException {
		
		MailInfo mailInfo = new MailInfo();
		AccountVO vo[] = null;
		try{
			vo = (new AccountDMO()).queryAll(pk_user);
			for(int i = 0; i < vo.length; i++){
				// String.valueOf turns a null flag into "null", so such an account is never taken
				// as the default. The first account flagged "Y" in any case wins.
				if(String.valueOf(vo[i].getIsdefault()).equalsIgnoreCase("Y"))
				{
					// The password is copied as stored, with no Encode.decode step as in
					// sendEmail.
					mailInfo.setPassword(vo[i].getPassword());
					mailInfo.setUserName(vo[i].getUsername());
					mailInfo.setSmtpHost(vo[i].getSmtphost());
					mailInfo.setPopHost(vo[i].getPophost());
					mailInfo.setSender(vo[i].getAddress());
					mailInfo.setCurrentUser(vo[i].getpk_user());
					return mailInfo;
				}
			}
		}
		catch(Exception e){
			Logger.error("error", e);
			throw new MailException(e.getMessage());
		}
		// Reached when the user has no account flagged as default.
		return null;
	}

	/**
	 * 查询全部邮件。
	 * @param pk_corp
	 * @return vo[]
	 */
	public MailVO[] queryAllMailVOs(String pk_corp) throws MailException {
		MailVO[] mails = null;
		try {
			MailDMO dmo=new MailDMO();
			mails = dmo.queryAll(pk_corp);
		}catch(Exception e) {
			throw new MailException("MailBean::queryAll(String pk_corp) Exception!");
		}
		return mails;
	}
}
