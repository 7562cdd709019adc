/*
 * Write side of the mail module: adds, updates and deletes accounts, address-book entries, mail
 * users and stored mails, and sends or receives mail through MailInfo. Every method declares
 * MailException except sendEmail, which declares its supertype BusinessException, so a catch of
 * MailException alone misses failures of sendEmail.
 */
package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.MailException;
import nc.vo.pub.BusinessException;
import nc.vo.pub.mail.AccountVO;
import nc.vo.pub.mail.AddressnoteVO;
import nc.vo.pub.mail.MailInfo;
import nc.vo.pub.mail.MailUserVO;
import nc.vo.pub.mail.MailVO;
import nc.vo.pub.mail.PostInfo;

/**
 * Writes mail accounts, address books, mail users and mails; sends and receives mail.
 */
public interface IMailService {
	void deleteAccount(AccountVO vo) throws MailException;

	void deleteAddressNote(AddressnoteVO vo) throws MailException;

	String deleteByMailUserVO(MailUserVO vo) throws MailException;

	String insertAccount(AccountVO account) throws MailException;

	String insertAddressNote(AddressnoteVO addressnote) throws MailException;

	String insertMailUserVO(MailUserVO mailUser) throws MailException;

	void updateAccount(AccountVO account) throws MailException;

	void updateAccountArray(AccountVO[] accountVOs) throws MailException;

	String insertMail(MailVO mail) throws MailException;

	String[] insertMailArray(MailVO[] mails) throws MailException;

	void deleteMail(MailVO vo) throws MailException;

	PostInfo receiveMail(MailInfo mailInfo) throws MailException;

	String sendMail(MailInfo mailInfo) throws MailException;

	void updateMailState(MailVO mail) throws MailException;

	/**
	 * Builds a mail from plain values (sender, title, content, recipient addresses, attachFiles)
	 * instead of a MailInfo, and answers a String.
	 */
	String sendEmail(String sender, String title, String content, String[] recEmails, String[] attachFiles)
			throws BusinessException;
}
