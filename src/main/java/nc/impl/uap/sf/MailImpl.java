/*
 * Stores and deletes mail users, accounts, address-book entries and mail records through the mail
 * DMOs, receives mail over POP3, and sends mail over SMTP. The persistence methods each build a
 * fresh DMO per call and turn any failure into a MailException with a fixed text. receiveMail
 * turns each undeleted inbox message into a MailVO and returns them in a PostInfo. sendMail uses
 * the host and credentials carried in a MailInfo, while sendEmail uses the default SMTP settings,
 * which are looked up once and cached in the one instance field.
 */
package nc.impl.uap.sf;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.IllegalWriteException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.pub.mail.AccountDMO;
import nc.bs.pub.mail.AddressnoteDMO;
import nc.bs.pub.mail.MailDMO;
import nc.bs.pub.mail.MailTool;
import nc.bs.pub.mail.MailUserDMO;
import nc.bs.uap.sf.excp.MailException;
import nc.itf.uap.pf.IPFConfig;
import nc.itf.uap.sf.IMailService;
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.BusinessException;
import nc.vo.pub.mail.AccountVO;
import nc.vo.pub.mail.AddressnoteVO;
import nc.vo.pub.mail.AttachmentVO;
import nc.vo.pub.mail.MailInfo;
import nc.vo.pub.mail.MailUserVO;
import nc.vo.pub.mail.MailVO;
import nc.vo.pub.mail.PostInfo;
import nc.vo.pub.msg.DefaultSMTP;
import nc.vo.pub.msg.SysMessageParam;

public class MailImpl implements IMailService {
	/**
	 * Default SMTP settings, loaded lazily by getDefaultSMTP and then reused by every later
	 * sendEmail call on this instance.
	 */
	private DefaultSMTP m_defaultSMTP = null;
	
	/**
	 * 删除邮件账户。
	 * @param vo
	 */
	public void deleteAccount(AccountVO vo) throws MailException {
		try {
			AccountDMO dmo=new AccountDMO();
			dmo.delete(vo);
		}catch(Exception e) {
			// Any failure from the DMO, unchecked ones included, is replaced by a MailException
			// with a fixed text; the cause and its message are dropped. The other wrapper methods
			// follow the same pattern.
			throw new MailException("AccountBO::delete(AccountPK) Exception!");
		}
	} /**
	 * 删除地址簿记录。
	 * @param vo
	 */
	public void deleteAddressNote(AddressnoteVO vo) throws MailException{
		try {
			AddressnoteDMO dmo=new AddressnoteDMO();
			dmo.delete(vo);
		}catch(Exception e) {
			throw new MailException("AddressnoteBO::delete(AddressnotePK) Exception!");
		}
	} /**
	 * 删除邮件用户及其邮件、地址簿和账户。
	 * @param vo
	 * @return 处理结果信息
	 */
	public String deleteByMailUserVO(MailUserVO vo)  throws MailException{
        String retr=NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000009") ;

		try {
            String key="";
            MailUserDMO dmo=new MailUserDMO();
			// Only the first user returned by the query is deleted, even when several match.
			MailUserVO[] muVO = dmo.queryByVO(vo,new Boolean(true));
			if(muVO!=null && muVO.length>0){
			           key=muVO[0].getPrimaryKey();
				// The user row goes first, then the mail, address-book and account rows are
				// deleted by that user's key, read before the delete.
				dmo.delete(muVO[0]);
				new MailDMO().delete(key);
				new AddressnoteDMO().delete(key);
				new AccountDMO().delete(key);
				retr=NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000010");
			}else
			    retr=NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000011");
			return retr;
		}catch(Exception e) {
			throw new MailException("MailUserBO::delete(MailUserPK) Exception!");
		}
	} /**
	 * 新增邮件账户。
	 * @param account
	 * @return 主键
	 */
	public String insertAccount(AccountVO account) throws MailException {
		try {
			AccountDMO dmo=new AccountDMO();
			return dmo.insert(account);
		}catch(Exception e) {
			throw new MailException("AccountBO::insert(AccountVO) Exception!");
		}
	}

	/**
	 * 新增地址簿记录。
	 * @param addressnote
	 * @return 主键
	 */
	public String insertAddressNote(AddressnoteVO addressnote) throws MailException {
		try {
			AddressnoteDMO dmo=new AddressnoteDMO();
			return dmo.insert(addressnote);
		}catch(Exception e) {
			throw new MailException("AddressnoteBO::insert(AddressnoteVO) Exception!");
		}
	}

	/**
	 * 新增邮件用户。
	 * @param mailUser
	 * @return 主键
	 */
	public String insertMailUserVO(MailUserVO mailUser) throws MailException {
		try {
			MailUserDMO dmo=new MailUserDMO();
			return dmo.insert(mailUser);
		}catch(Exception e) {
			throw new MailException("MailUserBO::insert(MailUserVO) Exception!");
		}
	}

	/**
	 * 更新邮件账户。
	 * @param account
	 */
	public void updateAccount(AccountVO account) throws MailException {
		try {
			AccountDMO dmo=new AccountDMO();
			dmo.update(account);
		}catch(Exception e) {
			throw new MailException("AccountBO::update(AccountVO) Exception!");
		}
	}

	/**
	 * 批量更新邮件账户。
	 * @param accountVOs
	 */
	public void updateAccountArray(AccountVO[] accountVOs) throws MailException {
		try {
			AccountDMO dmo=new AccountDMO();
			dmo.updateArray(accountVOs);
		}catch(Exception e) {
			throw new MailException("AccountBO::updateArray(AccountVO[] accountVOs) Exception!");
		}
	}

	/**
	 * 新增邮件。
	 * @param mail
	 * @return 主键
	 */
	public String insertMail(MailVO mail) throws MailException {
		try {
			MailDMO dmo=new MailDMO();
			return dmo.insert(mail);
		}catch(Exception e) {
			throw new MailException("MailBO::insert(MailVO) Exception!");
		}
	}
	
	/**
	 * Batch form of insertMail; returns the keys that MailDMO.insertArray yields for the given
	 * mails.
	 */
	public String[] insertMailArray(MailVO[] mails) throws MailException
	{
		try {
			MailDMO dmo=new MailDMO();
			return dmo.insertArray(mails);
		}catch(Exception e) {
			throw new MailException("MailBO::insertArray(MailVO[]) Exception!");
		}
	}

	/**
	 * 删除邮件。
	 * @param vo
	 */
	public void deleteMail(MailVO vo) throws MailException {
		try {
			MailDMO dmo = new MailDMO();
			dmo.delete(vo);
		}catch(Exception e) {
			throw new MailException("MailBO::delete(MailPK) Exception!");
		}
	}

	/**
	 * 通过POP3接收邮件。
	 * @param mailInfo
	 * @return
	 */
	public PostInfo receiveMail(MailInfo mailInfo) throws MailException {
		// On success the returned PostInfo has status "ok" and the received mails. On a mail
		// failure the status holds localized text and no mails are set, so callers must check the
		// status rather than catch an exception.
		Session session = null;
		Store store = null;
		Folder inbox = null;
	
		Vector mailBox = new Vector();

		String popHost = mailInfo.getPopHost();
		String userName = mailInfo.getUserName();
		String password = mailInfo.getPassword();

		// mail.host is written into the JVM-wide system properties. Session.getDefaultInstance
		// returns the session made on its first call, so host and credentials are also passed
		// explicitly in the URLName below.
		Properties props = System.getProperties();
		PostInfo post = new PostInfo();
		post.setStatus("ok");
		try {
			props.put("mail.host", popHost);
			
			// Get a Session object
			session = Session.getDefaultInstance(props, null);
			
			// Port -1 makes JavaMail use the protocol's default port. Because the URLName carries
			// the user and password, the no-argument connect() below logs in with them.
			URLName url = new URLName("pop3", popHost, -1, "INBOX",
					userName, password);

			// Get a Store object
			store = session.getStore(url);

			// Connect
			store.connect();

			// Open a Folder
			inbox = store.getFolder("INBOX");

			// Read-write mode is needed so the DELETED flag can be set on messages without
			// attachments.
			inbox.open(Folder.READ_WRITE);

			// Get directory
			int mailNumber = inbox.getMessageCount();
			Message messages[] = inbox.getMessages();
			for (int i = 0; i < mailNumber; i++) {
				Message message = messages[i];
				
				// Messages already flagged as deleted on the server are skipped and produce no
				// MailVO.
				if (!message.isSet(Flags.Flag.DELETED)) {
					//get mail not set flag DELETED. From message to vo
					MailVO vo = new MailVO();
					vo.setpk_user(mailInfo.getCurrnetUser());
					
					String sender = "";
					Address[] senders = message.getFrom();
					Address senderAddr = null;
					if(senders != null && senders.length>0)
						senderAddr = senders[0];
					// With no From header, senderAddr stays null and is passed to
					// MailTool.getAddress as null.
					sender = nc.bs.pub.mail.MailTool.getAddress(senderAddr);
					vo.setSender(sender);
					Address[] recipients = message.getRecipients(Message.RecipientType.TO);	
					vo.setReceiver(nc.bs.pub.mail.MailTool.getAddress(recipients));
					recipients = message.getRecipients(Message.RecipientType.CC);
					// A missing CC list is stored as an empty string. The TO list is passed to
					// getAddress unchecked, even when it is null.
					if(recipients != null)
						vo.setCc(nc.bs.pub.mail.MailTool.getAddress(recipients));
					else
						vo.setCc("");
				
					String subject = message.getSubject();
					vo.setSubject(subject != null ? subject : "");
				
					//get date
					Date sendTime = message.getSentDate();
					vo.setSendtime(nc.bs.pub.mail.MailTool.formatTime(sendTime));
					//get text
					vo.setMessage(nc.bs.pub.mail.MailTool.dumpPart(message));

					// mails without attachments are marked for deletion on the server
					if (nc.bs.pub.mail.MailTool.isHaveAttachment(message)) {
					}else 
					{
						message.setFlag(Flags.Flag.DELETED, true);
					}
					vo.setReceivetime(nc.bs.pub.mail.MailTool.getCurrentTime());
 					// Each received mail starts with status 0.
 					vo.setStatus(new Integer(0));
					mailBox.add(vo);
				}
			}

			// close(true) expunges the messages flagged above, so mail without attachments leaves
			// the server only after the whole loop has finished. The folder is then closed, so the
			// finally block skips it.
			inbox.close(true);
		} catch (NoSuchProviderException ex) {
			// These handlers come before the MessagingException one because both types extend it.
			// Provider and login failures share one status text.
			post.setStatus(NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000151") );
			return post;
		}catch (AuthenticationFailedException ex) {
			post.setStatus(NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000151") );
			return post;
		}catch (IllegalWriteException ex) {
			post.setStatus(NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000152") );
			return post;
		}catch (MessagingException ex) {
			post.setStatus(NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000153") );
			return post;
		}catch (Exception ex) {
			// Only non-mail exceptions are logged. The status then holds the raw exception
			// message, which can be null.
			Logger.error("error",ex);
			post.setStatus(ex.getMessage());
			return post;
		}finally {
			try {
				// On a failure the inbox is closed without expunging, so no message is removed.
				if (inbox != null && inbox.isOpen())
					inbox.close(false);
				// The store is closed on every path, including the early returns from the catch
				// blocks.
				if (store != null)
					store.close();
			} catch (MessagingException ex) {
				Logger.error("error",ex);
			}
		}

		int num =0;
		MailVO[] vos =null;
		// With three messages of which one is already flagged deleted, num is 2 and a two-element
		// array is set. With none, vos stays null.
		num=mailBox.size();
		if(num>0)
			vos=new MailVO[num];
		if(mailBox.size() > 0)
			mailBox.copyInto(vos);
		post.setVOs(vos);
		return post;
	}

	/**
	 * 发送邮件。
	 * @param mailInfo
	 * @return java.lang.String
	 */
	public String sendMail(MailInfo mailInfo) throws MailException {
		// Returns "ok" on success. Failures raised during the send come back as localized text
		// rather than as a thrown MailException.
		String smtpHost = mailInfo.getSmtpHost();
		String fromAddr = mailInfo.getSender();
		String userName = mailInfo.getUserName();
		String password = mailInfo.getPassword();

		String receiver = mailInfo.getReceiver();
		String cc = mailInfo.getCc();
		String subj = mailInfo.getSubject();
		String message = mailInfo.getMessage();

		AttachmentVO[] attachs = mailInfo.getAttachments();
		try{
			// Takes AttachmentVO objects, while sendEmail passes file names as a String array, so
			// these calls go to different sendMailWithAttach overloads.
			nc.bs.pub.mail.MailTool.sendMailWithAttach(
			smtpHost,
			fromAddr,
			userName,
			password,
			receiver,
			cc,
			subj,
			message,
			attachs);

			return "ok";
		}catch (javax.mail.AuthenticationFailedException ex)
		{
			// A login failure gets its own text. Every other failure shares the same text.
			return NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000154");
		}
		catch (SendFailedException ex)
		{
			return NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000155");
		}
		catch (IllegalWriteException ex)
		{
			return NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000155");
		}
		catch (MessagingException ex)
		{
			return NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000155");
		}
		catch (Exception ex)
		{
			return NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000155");
		}
	}
    
    /**
     * 默认SMTP服务器对象
     * @return nc.vo.pub.msg.DefaultSMTP
     */
    private DefaultSMTP getDefaultSMTP() throws MailException {
        // Lookup runs only while the cache is null. If the service returns no SysMessageParam, the
        // field stays null and the next call looks it up again.
        if (m_defaultSMTP == null) {
            try {
                IPFConfig iPfConfig =
                    (IPFConfig) NCLocator.getInstance().lookup(IPFConfig.class.getName());
                SysMessageParam smp = iPfConfig.getSysMsgParam();
                if (smp != null) {
                    m_defaultSMTP = smp.getSmtp();
                }
            } catch (Exception e) {
                // A failed service lookup is reported as a MailException, and the cause is not
                // kept.
                throw new MailException("错误：从message4pf.xml获取默认邮件服务器地址失败！"); //$NON-NLS-1$
            }
        }
        return m_defaultSMTP;
    }	

	/**
	 * Passes the mail to MailDMO.updateState and wraps any failure in a MailException with a fixed
	 * text.
	 */
	public void updateMailState(MailVO mail) throws MailException{
		try{
			MailDMO dmo = new MailDMO();
			dmo.updateState(mail);
		}catch(Exception e){
			throw new MailException("MailBO::updateState(MailVO) Exception!");
		}
	}
    
    /**
	 * 根据设置发送Email。
	 * 
	 * @param 
	 *        sender:  发件人
	 *        title:   邮件主题
	 *        content: 邮件内容
	 *        recEmails: 收件人集合
	 *        attachFiles: 附加文件清单        
	 */
    public String sendEmail(String sender, String title, String content,
                         String[] recEmails, String[] attachFiles) throws BusinessException {
    	//0. 默认服务器发送...
    	//如果没有设置默认的发送文件参数
    	if(this.getDefaultSMTP()==null){
    		// A null result means no default SMTP configuration is available, so nothing is sent.
    		throw new MailException("错误：从message4pf.xml获取默认邮件服务器地址失败！");
    	}
    	
    	// The repeated getDefaultSMTP calls here return the cached object and do not look it up
    	// again.
    	String smtpHost = this.getDefaultSMTP().getSmtp(); //Smtp服务器
    	String fromAddr = sender;                          //发件人
    	String userName = this.getDefaultSMTP().getUser(); //Smtp服务器登录用户名
    	String password = this.getDefaultSMTP().getPassword(); //Smtp服务器登录密码
        // The stored password is decoded with Encode before use. A null password is passed on
        // unchanged.
        if (password != null) {
            password = new Encode().decode(password);
        }

    	// An empty or null sender falls back to the sender address in the default SMTP
    	// configuration.
    	if(sender==null||sender.length()==0){
    		//如果发件人为空，则使用默认smtp配置中的发件人地址作为发送者
    		fromAddr=this.getDefaultSMTP().getSender(); //发件人
    	}
    	
    	String receivers="";                             //接收者
    	int i=0;
    	// Each address is followed by a comma, so two addresses a and b give "a,b," with a
    	// trailing comma.
    	for(i = 0 ; i < recEmails.length; i++){
    		receivers=receivers+recEmails[i]+",";
    	}
    	try{
        	// No CC is sent, and attachFiles is handed to MailTool as a list of file names.
        	MailTool.sendMailWithAttach(smtpHost, fromAddr, userName, password, 
        			receivers, null, title, content, attachFiles);
    	}catch(Exception e){
    		Logger.error(e.getMessage(),e);
    		throw new MailException("错误：发送Email失败："+e.getMessage());
    		
    	}
    	// Returns null on success. Any failure is logged and thrown as a MailException that
    	// carries the cause's message.
    	return null;
    }
}
