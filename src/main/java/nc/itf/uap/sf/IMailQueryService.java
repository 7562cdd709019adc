/*
 * Read-only mail queries: a user's accounts, address books and default account, mail users matched
 * against an example VO, the current time, initial mail info and a corp's mails. Every method
 * declares MailException, a plain BusinessException.
 */
package nc.itf.uap.sf;

import nc.bs.uap.sf.excp.MailException;
import nc.vo.pub.mail.AccountVO;
import nc.vo.pub.mail.AddressnoteVO;
import nc.vo.pub.mail.MailInfo;
import nc.vo.pub.mail.MailUserVO;
import nc.vo.pub.mail.MailVO;

/**
 * Reads mail accounts, address books, mail users and mails.
 */
public interface IMailQueryService {
	AccountVO[] queryAllAccountVOs(String pkUser) throws MailException;

	AddressnoteVO[] queryAllAddressNoteVOs(String pkUser) throws MailException;

	AccountVO queryDefaultAccount(String pkUser) throws MailException;

	MailUserVO[] queryByMailUserVO(MailUserVO condMailUserVO, Boolean isAnd) throws MailException;

	String getCurrentTime() throws MailException;

	MailInfo getInitMailInfo(String pk_user) throws MailException;

	MailVO[] queryAllMailVOs(String pk_corp) throws MailException;
}
