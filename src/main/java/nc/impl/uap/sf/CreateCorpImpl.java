/*
 * Runs the per-company account initialization. It reads the .dat files in DIR_INIT, where each
 * file lists initializer classes and an optional bracketed prerequisite module code per line. For
 * each file whose module is newly enabled, or whose name starts with "all", it instantiates and
 * runs those initializers. Progress and notes are kept per user in the InitEnvironment singleton:
 * the UI reads them through getProgressAndNote, and cancelInit raises a flag checked after each
 * initializer. Progress climbs from 0 to 90 over the files, then 95, and ends at -999 on success
 * or -1 on cancel. New function codes are saved, the company account flag is set, and matching
 * .xml descriptions are loaded for the UI.
 */
package nc.impl.uap.sf;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nc.bs.bd.cache.CacheProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.util.NewObjectService;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.pub.IInitData;
import nc.bs.pub.IInitData2;
import nc.bs.sm.createcorp.CreatecorpADO;
import nc.bs.sm.createcorp.ICreatecorpAccount;
import nc.bs.sm.createcorp.InitEnvironment;
import nc.itf.uap.bd.corp.ICorp;
import nc.itf.uap.pf.IPFMetaModel;
import nc.itf.uap.sf.ICreateCorpService;
import nc.vo.jcom.lang.StringUtil;
import nc.vo.pub.BusinessException;
import nc.vo.sm.createcorp.CorpAccClassVO;
import nc.vo.sm.createcorp.CorpAccDescription;
import nc.vo.sm.createcorp.CorpAccountEnvVO;
import nc.vo.sm.createcorp.CreateCorpContext;
import nc.vo.sm.createcorp.CreatecorpVO;

import org.apache.commons.lang.ArrayUtils;

public class CreateCorpImpl implements ICreateCorpService {

	/**
	 * Separates several prerequisite codes inside one bracket, e.g. "[10&20]"; isPreModuleOK
	 * splits on it, and "&" has no special meaning as a regex.
	 */
	public final String CHAR_DELIM = "&";

	/**
	 * Milliseconds passed to Thread.sleep after each file and before the account flag update.
	 */
	public final int SLEEP_TIME = 20;

	/**
	 * Compared case-insensitively; readFileInfos moves this file to the front and getModuleCode
	 * maps it to module "10".
	 */
	private String sAll = "all.dat";
	/**
	 * Any file name starting with this prefix, in any case, is executed whatever modules are
	 * enabled.
	 */
	private String allPre = "all";

	public CreateCorpImpl() {
		super();
	}

	/**
	 * Only raises the flag; doInitData checks it after each initializer that ran, so the one in
	 * progress still finishes.
	 */
	public void cancelInit(String userID) throws BusinessException {

		try {
			getInitEnv().setCancel(userID, true);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new BusinessException("CreatecorpBO::cancelInit(String userID) Exception!", e);
		}
	}

	public void doInitData(String pkCorp, String userID, CreatecorpVO[] voArray, boolean bAppend) throws BusinessException {

		// 定义临时变量
		String strClasses[] = null;
		String strModules[] = null;

		FileInfo fileInfos[] = null;
		// One context object is shared by every initializer of the run; only its module code
		// changes between calls.
		CreateCorpContext createCorpContext = getCreateCorpContext(pkCorp, userID, voArray, bAppend);

		int iLen = 0;

		// 设置初始化时的信息
		setProgressAndNote(userID, 0, getStrByResID("100602", "UPP100602-000000")
		);

		// 先判断那个模块被启用，并把初始化的'函数'放到HashMap中
		Vector vecFuncCode = new Vector();
		// Keyed by function code; with bAppend false every supplied VO is put here, so each
		// module's file is eligible; a duplicated code keeps the later VO.
		HashMap hashNewlyFuncCode = new HashMap();

		if (voArray != null) {
			for (int i = 0; i < voArray.length; i++) {
				vecFuncCode.addElement(voArray[i].getFunccode());

				if (voArray[i].getIsFirstEnabled().booleanValue() || !bAppend) {
					hashNewlyFuncCode.put(voArray[i].getFunccode(), (voArray[i]));
				}
			}
		}
		// 从文件中读入
		fileInfos = readFileInfos();

		// 从文件中逐行读出初始化类的名字并进行初始化
		try {

			// 在初始化前先占掉部分进度
			int iProg = 2;

			// fileInfos is null when no .dat file had readable contents; the run then goes
			// straight to the 90 step.
			if (fileInfos != null) {
				String fileName = null;
				for (int k = 0; k < fileInfos.length; k++) {

					fileName = fileInfos[k].getFileName();
					String moduleCode = getModuleCode(fileName);
					// 如果模块被启用则做接口，否则跳过
					boolean bShouldExec = hashNewlyFuncCode.containsKey(moduleCode) || isMustBeExecuteFile(fileName);
					if (!bShouldExec) {
						Logger.info("* 初始化文件" + fileName + "本次无须执行");
						continue;
					}

					// The display name of the module comes from resource key "D" + module code and
					// is used in notes and error text.
					String sModalname = getStrByResID("funcode", "D" + moduleCode);

					// 描述信息
					getInitEnv().setProgressAndNote(userID, iProg, NCLangResOnserver.getInstance().getStrByID("100602",
													"UPP100602-000002", null, new String[] { sModalname })
					);

					strClasses = fileInfos[k].getClassNames();
					strModules = fileInfos[k].getModules();
					if (strClasses != null) {

						int iInternalProg = iProg;

						iLen = strClasses.length;
						for (int i = 0; i < iLen; i++) {

							// 设置内部进度
							getInitEnv().setProgress(userID, iInternalProg);

							// Worked example with 3 files and 4 classes in the first file: iProg
							// is 2, and after class 0 the next value is 2 + 90*1/4/3, giving 2 +
							// 22/3 = 9 in integer division. Each class reports the value computed
							// by the previous step, so the first one reports 2.
							iInternalProg = iProg + (90 * (i + 1)) / iLen / fileInfos.length;

							// 如果模块是启用的，则继续创建接口
							if (!isPreModuleOK(strModules[i], vecFuncCode, voArray)) {
								continue;
							}

							String initInfo = getStrByResID("100602", "UPP100602-000047") + strClasses[i] + ","
							+ getStrByResID("100602", "UPP100602-000048") + fileName;
							Logger.info(initInfo);
							Object oInterface = null;

							String exMsg = getStrByResID("100602", "UPP100602-000050") + sModalname + ". " + initInfo + ". " + getStrByResID("100602", "UPP100602-000051");

							try {
								// The class is looked up under the module name that getModuleName
								// resolves from the file's module code.
								oInterface = getInteface(getModuleName(moduleCode), strClasses[i], null);

								// 执行
								createCorpContext.setModuleCode(moduleCode);

								executeInterFace(pkCorp, userID, oInterface, createCorpContext);
							} catch (BusinessException be) {
								// 最后如果出现异常的话，记录异常类名字、文件名等信息
								throw new BusinessException(getStrByResID("100602", "UPP100602-000051") + "," + exMsg, be);
							} catch (Exception e) {
								// 最后如果出现异常的话，记录异常类名字、文件名等信息
								throw new Exception(getStrByResID("100602", "UPP100602-000049") + "," + exMsg, e);
							}

							// Checked only after an initializer actually ran; skipped classes do
							// not check for cancel.
							if (getInitEnv().isCancel(userID)) {
								// 取消初始化
								getInitEnv().setProgress(userID, -1);
								throw new BusinessException(getStrByResID("100602", "UPP100602-000003"));
							}

						}
					}

					// 设置进度
					iProg = (90 * (k + 1)) / fileInfos.length;

					Logger.debug("iProg = " + iProg);

					Thread.sleep(SLEEP_TIME);
				}
			}
            getInitEnv().setProgressAndNote(userID, 90,
                    getStrByResID("100602", "UPP100602-000004"));

			// 保存新启用的模块
			saveNewFunCode(hashNewlyFuncCode);

			getInitEnv().setProgressAndNote(userID, 95,
					getStrByResID("100602", "UPP100602-000005"));
			Thread.sleep(SLEEP_TIME);
			// 修改核算账簿帐套帐号标志
			updateAccountFlag(pkCorp);

			setConfigClass2UI(userID, hashNewlyFuncCode);
			// 初始化已经完成
			getInitEnv().setProgress(userID, -999);

		} catch (BusinessException e) {
			Logger.error(e.getMessage(), e);
			throw e;
		} catch (InterruptedException e) {
			Logger.error(e.getMessage(), e);
			throw new BusinessException("CreatecorpBO::doInitData() InterruptedException!:" + e.getMessage());
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage());
		}

	}

	private CreateCorpContext getCreateCorpContext(String pkCorp, String userID, CreatecorpVO[] voArray, boolean bAppend) {
		CreateCorpContext createCorpContext = new CreateCorpContext();
		createCorpContext.setAppend(bAppend);
		createCorpContext.setPk_corp(pkCorp);// 公司主键
		createCorpContext.setPk_user(userID);// 用户主键
		createCorpContext.setCreatecorpVOs(voArray);

		return createCorpContext;
	}

	/**
	 * The order is before, then init, then after. IInitData2 takes the context and is preferred
	 * over IInitData, which gets only the company key. If an object implements neither, nothing is
	 * initialized, but the before and after hooks still run when ICreatecorpAccount is
	 * implemented.
	 */
	private void executeInterFace(String pkCorp, String userID, Object oInterface, CreateCorpContext createcorpContext) throws BusinessException {
		// 如果接口实现了ICreatecorpAccount
		boolean bCreatecorpAccount = (oInterface instanceof ICreatecorpAccount);
		String sInfo = null;

		if (bCreatecorpAccount) {
			sInfo = ((ICreatecorpAccount) oInterface).beforeCreatecorpAccount(pkCorp);

			// 如果初始化之前进行相关工作失败
			if (sInfo != null) {
				// A non-null string from a hook means failure; progress is set to 100 with that
				// message before aborting.
				getInitEnv().setProgressAndNote(userID, 100, sInfo);
				throw new BusinessException(sInfo);
			}
		}

		try {
			// 进入所有的'执行'方法
			if (oInterface instanceof IInitData2) {
				IInitData2 iInit = (IInitData2) oInterface;
				iInit.initCorpData(createcorpContext);
			} else if (oInterface instanceof IInitData) {
				IInitData iInit = (IInitData) oInterface;
				iInit.initCorpData(pkCorp);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new BusinessException("executeInterFace exception ", e);
		}

		if (bCreatecorpAccount) {
			sInfo = ((ICreatecorpAccount) oInterface).afterCreatecorpAccount(pkCorp);

			// 如果初始化之后进行相关工作失败
			if (sInfo != null) {
				getInitEnv().setProgressAndNote(userID, 100, sInfo);
				throw new BusinessException(sInfo);
			}
		}
	}

	private String getStrByResID(String productCode, String resId) {
		return NCLangResOnserver.getInstance().getStrByID(productCode, resId);
	}

	/*
	 * 保存新启用的模块功能代码
	 */
	private void saveNewFunCode(HashMap hashNewlyFuncCode) throws BusinessException {
		try {
			// Nothing is inserted when no module was newly enabled or when bAppend is false with
			// an empty input.
			if (hashNewlyFuncCode.size() != 0) {
				int i = 0;
				CreatecorpVO newVoArray[] = new CreatecorpVO[hashNewlyFuncCode.size()];
				// HashMap values come out in no defined order, so rows are inserted in arbitrary
				// order.
				Iterator itor = hashNewlyFuncCode.values().iterator();
				while (itor.hasNext()) {
					newVoArray[i++] = (CreatecorpVO) itor.next();
				}
				CreatecorpADO dmo = new CreatecorpADO();
				dmo.insertArray(newVoArray);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new BusinessException("saveNewFunCode exception", e);
		}
	}

	/*
	 * 更新公司中“启用核算账簿”字段的值
	 */
	private void updateAccountFlag(String pkCorp) throws BusinessException {
		ICorp corp = (ICorp) NCLocator.getInstance().lookup(ICorp.class.getName());
		corp.updateAccountFlag(pkCorp, true);
		// Notifies the cache for bd_corp so later reads see the new flag for this company.
		CacheProxy.fireDataUpdated("bd_corp", pkCorp);
	}

	private String getModuleCode(String strFileName) {
		String module = strFileName;
		Logger.debug("新建公司账，获得文件的moduleCode,文件名为 " + strFileName);
		// Names without ".dat" are returned unchanged as the module code.
		if (strFileName == null || strFileName.indexOf(".dat") <= -1)
			return module;

		if (isMustBeExecuteFile(strFileName)) {
			if (strFileName.equalsIgnoreCase(sAll)) {
				module = "10";

			} else {
				// Examples: "all.dat" gives "10", and "all2001.dat" gives the first digit run
				// "2001". "allx.dat" has no digits and keeps the whole name, which is then logged.
				Pattern pattern = Pattern.compile("\\d+");
				Matcher matcher = pattern.matcher(strFileName);
				if (matcher.find()) {
					module = matcher.group();
				} else {
					Logger.info("nc.impl.uap.sf.CreateCorpImpl.getModuleCode(String strFileName)" + " 取模块编码有问题，文件名不符合规范." + "文件名为 " + module);
				}
			}
		} else {
			// For a normal file such as "2003.dat" the module code is the part before ".dat", here
			// "2003".
			module = strFileName.split(".dat")[0];
		}

		Logger.debug("新建公司账，获得文件的moduleCode,模块名为 " + strFileName);
		return module;
	}

	private boolean isMustBeExecuteFile(String strFileName) {
		// Callers pass File.getName results, so the name is never null here.
		return strFileName.toLowerCase().startsWith(allPre);
	}

	/**
	 * 将结果存入InitEnvironment，以便UI端来读取
	 */
	private void setConfigClass2UI(String sUserID, HashMap hashFuncCode) {
		if (hashFuncCode == null || hashFuncCode.size() == 0)
			return;
		try {
			FileNameFilter filter = getFileaNameFilter(".xml");
			File[] files = new File(DIR_INIT).listFiles(filter);
			// listFiles returns null when the directory cannot be listed; this is treated as no
			// files.
			int iLen = files == null ? 0 : files.length;
			ArrayList listClass = new ArrayList();
			for (int i = 0; i < iLen; i++) {
				String sName = files[i].getName();
				// Drops the four-character ".xml" suffix, so "2003.xml" matches only if "2003" was
				// newly enabled in this run.
				if (hashFuncCode.containsKey(sName.substring(0, sName.length() - 4))) {
					Logger.debug("UI端将执行文件:" + files[i].getPath() + "的建公司帐初始化类：");
					XStream xmlStream = new XStream();
					// XStream is allowed to create only types from the createcorp VO package when
					// reading these descriptions.
					xmlStream.allowTypesByWildcard(new String[] { "nc.vo.sm.createcorp.*" });
					// Errors in one file are logged and that file is skipped, so the other
					// descriptions still load.
					try (BufferedReader reader = new BufferedReader(new FileReader(files[i]))) {
						CorpAccDescription oDescription = (CorpAccDescription) xmlStream.fromXML(reader);
						CorpAccClassVO[] oClass = oDescription.getCorpaccClass();
						if (oClass != null) {
							for (int j = 0; j < oClass.length; j++)
								listClass.add(oClass[j]);
						}
					} catch (Exception e) {
						Logger.error("setConfigClass2UI Error", e);
					}
				}
			}
			// When no classes were found, nothing is stored for this user.
			if (listClass.size() > 0) {
				getInitEnv().setConfigClass(sUserID, listClass);
			}
		} catch (Exception e) {
			Logger.error("Error", e);
		}
	}

	public CorpAccountEnvVO getProgressAndNote(String userID) throws BusinessException {
		// Reads the per-user state kept by InitEnvironment; this is how a UI polls a running
		// doInitData.
		return getInitEnv().getProgressAndNote(userID);

	}

	/**
	 * 读文件的内容：按"total"给出的条数，依次取键"1".."n"的值。
	 */
	private String[] readFile(String fileURL) throws BusinessException {

		// The file is in properties format: "total" gives the count, and keys "1" to "total" hold
		// the lines. For example, total=2 returns two strings, each converted with gb2Unicode.
		// total of 0 or less returns null.
		String strResults[] = null;
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(fileURL);
			PropertyResourceBundle prb = new PropertyResourceBundle(fis);

			// 总数
			int iTotal = Integer.parseInt(prb.getString("total"));
			if (iTotal > 0) {
				strResults = new String[iTotal];
				for (int i = 0; i < iTotal; i++) {
					strResults[i] = prb.getString(String.valueOf(i + 1));

					// 转码
					strResults[i] = StringUtil.gb2Unicode(strResults[i]);
				}
			}
		} catch (MissingResourceException mre) {
			Logger.debug("CreatecorpBO::readFile() MissingResourceException! the file name is " + fileURL + " and the errro is missing 'total ' key word. this file will be ignored.");
			return null;
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);

			// 如果读这个文件出问题，抛出
			throw new BusinessException("CreatecorpBO::readFile() Exception! the file name is " + fileURL);
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}

		return strResults;
	}

	/**
	 * 功能：读初始化目录下的所有FileInfo
	 */
	private FileInfo[] readFileInfos() throws BusinessException {

		// Returns null, not an empty array, when no file yields contents.
		FileInfo fileInfos[] = null;
		ArrayList al = new ArrayList();

		try {
			FileNameFilter filter = getFileaNameFilter(".dat");
			// The member filter matches by suffix, so only names ending in ".dat" are read.
			File[] files = new File(DIR_INIT).listFiles(filter);
			int iLen = files == null ? 0 : files.length;

			if (iLen != 0) {
				String path;
				FileInfo fileInfo = null;

				for (int i = 0; i < iLen; i++) {

					path = files[i].getPath();

					// 新建一个FileInfo
					fileInfo = new FileInfo();

					// 读文件名
					fileInfo.setFileName(files[i].getName());

					// 读该文件的内容
					String fileContents[] = readFile(path);
					if (fileContents == null) {
						continue; // 如果没有内容，这个FileInfo不装
					}

					// 设置内容
					fileInfo.setContents(fileContents);
					Logger.debug("路径：" + path);

					// 把这个FileInfo装入列表，all.dat放在最前
					if (sAll.equalsIgnoreCase(files[i].getName())) {
						al.add(0, fileInfo);
					} else {
						// Apart from all.dat, files keep listFiles order, which the File API does
						// not define.
						al.add(fileInfo);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage());
		}

		if (al.size() > 0) {
			fileInfos = new FileInfo[al.size()];
			al.toArray(fileInfos);
		}

		return fileInfos;
	}

	public void setProgressAndNote(String userID, int iProgress, String strNote) throws BusinessException {
		try {
			// 放置一个Hashtable
			Hashtable hashValue = new Hashtable();

			// 放置一个AccountEnvVO
			nc.vo.sm.createcorp.CorpAccountEnvVO voAccountEnv = new nc.vo.sm.createcorp.CorpAccountEnvVO();
			voAccountEnv.setCancel(false);
			voAccountEnv.setProgress(iProgress);
			voAccountEnv.setNote(strNote);

			hashValue.put(userID, voAccountEnv);

			getInitEnv().setHashValue(hashValue);
			getInitEnv().setProgressAndNote(userID, iProgress, strNote);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new BusinessException("CreatecorpBO::setProgressAndNote(String, int, String) Exception!");
		}
	}

	/**
	 * 更新每个模块初始化时的结账期间。
	 */
	public void updateSettledPeriod(String pkCorp, String funcCode, String settledYear, String settledMonth) throws BusinessException {

		try {
			// Delegates directly; any failure is logged and reported without its cause attached.
			CreatecorpADO dmo = new CreatecorpADO();
			dmo.updateSettledPeriod(pkCorp, funcCode, settledYear, settledMonth);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw new BusinessException("CreatecorpBO::updateSettledPeriod(String,String,String,String) Exception!");
		}

	}

	public String[] readEnableRule() throws BusinessException {

		String[] rules = null;
		try {
			// This local class shadows the member FileNameFilter and matches by prefix, so it
			// selects every file whose name starts with "EnableRule".
			class FileNameFilter implements FilenameFilter {

				String filterStr = null;

				public FileNameFilter(String filterStr) {
					this.filterStr = filterStr;
				}

				public boolean accept(File dir, String name) {
					return name.startsWith(filterStr);
				}
			}

			FileNameFilter filter = new FileNameFilter("EnableRule");
			File[] files = new File(DIR_INIT).listFiles(filter);
			String[] contents = null;
			// Contents are joined in listFiles order; when no file matches, rules stays null.
			// ArrayUtils.addAll copies the other array when one side is null, so an empty file
			// adds nothing.
			for (int i = 0; i < files.length; i++) {
				contents = readFile(files[i].getPath());

				if (i == 0)
					rules = contents;
				else
					rules = (String[]) ArrayUtils.addAll(rules, contents);

			}
		} catch (Exception e) {
			Logger.error("error", e);
			throw new BusinessException("CreatecorpBO::readEnableRule() Exception!");
		}
		return rules;
	}

	// 取得接口
	private Object getInteface(String module, String className, Object[] paras) {
		return NewObjectService.newInstance(module, className);
	}

	/**
	 * 根据功能编码查询所属模块名，编码为空时取uap。
	 */
	private String getModuleName(String moduleCode) throws BusinessException {
		// A null code falls back to "uap"; otherwise the answer comes from the IPFMetaModel
		// service for that function code.
		String moduleName = "uap";

		if (moduleCode == null)
			return moduleName;

		IPFMetaModel pfMetaModel = (IPFMetaModel) NCLocator.getInstance().lookup(nc.itf.uap.pf.IPFMetaModel.class.getName());
		moduleName = pfMetaModel.queryModuleOfFuncode(moduleCode);

		return moduleName;
	}

	private InitEnvironment getInitEnv() {
		// One shared instance holds the state of every user, keyed by user ID, across calls and
		// threads.
		return InitEnvironment.getInstance();
	}

	private FileNameFilter getFileaNameFilter(String filterStr) {
		return new FileNameFilter(filterStr);
	}

	class FileNameFilter implements FilenameFilter {

		String filterStr = null;

		public FileNameFilter(String filterStr) {
			this.filterStr = filterStr;
		}

		/**
		 * Suffix match; used for ".dat" and ".xml".
		 */
		public boolean accept(File dir, String name) {
			return name.endsWith(filterStr);
		}
	}

	/**
	 * Holds one .dat file's name and its numbered lines, which have the form
	 * "[modules]className,rest" or "className,rest".
	 */
	class FileInfo {
		// 文件名
		String fileName = null;
		// 文件字符串内容
		String contents[] = null;

		/**
		 * 功能：设文件名
		 */
		public void setFileName(String fileName) {

			this.fileName = fileName;
		}

		/**
		 * 功能：取文件名
		 */
		public String getFileName() {
			return fileName;
		}

		/**
		 * 功能：设内容
		 */
		public void setContents(String contentsStr[]) {
			contents = contentsStr;
		}

		/**
		 * 功能：取内容
		 */
		public String[] getContents() {
			return contents;
		}

		/**
		 * 取建公司帐用初始化类的名字数组（一个字符串一个）
		 */
		public String[] getClassNames() {
			String[] cNames = null;

			String datas[] = getContents();

			if (contents != null) {
				cNames = new String[contents.length];
				String className = null;
				for (int i = 0; i < cNames.length; i++) {

					// Example: "[2003&2006]nc.bs.X,desc" becomes "[2003&2006]nc.bs.X" here, and
					// splitting on "]" gives the second part "nc.bs.X". A line without brackets,
					// such as "nc.bs.Y,desc", gives one part, which is used as is.
					className = datas[i].split(",")[0];// 得到,号前
					if (className != null) {
						String parts[] = className.split("]");
						if (parts != null) {
							if (parts.length == 1) {
								className = parts[0];
							} else {
								className = parts[1];
							}
						}
					}

					cNames[i] = className;
                }
			}

			return cNames;
		}

		/**
		 * 取对应jclass执行的的模块。
		 */
		public String[] getModules() {

			String[] cModules = null;

			String datas[] = getContents();

			if (contents != null) {
				cModules = new String[contents.length];

				// The greedy match captures from the first "[" to the last "]", e.g. "2003&2006".
				// Lines without brackets leave a null entry at that index, so indexes stay aligned
				// with getClassNames.
				Pattern pattern = Pattern.compile("\\[(.*)\\]");

				for (int i = 0; i < datas.length; i++) {
					Matcher matcher = pattern.matcher(datas[i]);

					if (matcher.find()) {
						cModules[i] = matcher.group(1);
					}
				}
			}

			return cModules;
		}
	}

	// 检查模块前置关系,有一个要兼容性校验
	private boolean isPreModuleOK(String moduleCode, Vector vecFuncCode, CreatecorpVO[] createCorpVOs) {

		// Indexes found in vecFuncCode also index createCorpVOs, because doInitData fills the
		// vector in array order.
		boolean isPreModuleOk = true;

		if (moduleCode == null) {
			isPreModuleOk = true;
		} else {
			// 兼容性校验
			if (moduleCode.indexOf(CHAR_DELIM) != -1) {
				boolean bNotEnabled = false;
				boolean bAtLeastOneFirstEnabled = false;

				// Parts are not trimmed. Example "10&20": if both are enabled and 20 is first
				// enabled, it passes. If 10 is absent, the loop stops and the result is false.
				String moduleCodes[] = moduleCode.split(CHAR_DELIM);
				for (int j = 0; j < moduleCodes.length; j++) {
					int iIndex = vecFuncCode.indexOf(moduleCodes[j]);
					if (iIndex == -1) {
						// 如果前置模块未启用，标志不予执行。
						Logger.info("**模块" + moduleCodes[j] + "未启用，相关初始化不予执行");
						bNotEnabled = true;
						break;
					}

					// 记录下任意模块的是否第一次启用
					if (createCorpVOs[iIndex].getIsFirstEnabled().booleanValue()) {
						bAtLeastOneFirstEnabled = true;
					}
				}

				// 必须所有模块都启用。
				if (bNotEnabled) {
					isPreModuleOk = false;
				}

				// 要求前置模块任意一个是第一次启用
				if (!bAtLeastOneFirstEnabled) {
					Logger.info("***模块" + moduleCode + "等的初始化已进行过");
					isPreModuleOk = false;
				}

				return isPreModuleOk;
			}

			// A single code is trimmed, and it must be enabled and enabled for the first time.
			int iIndex = vecFuncCode.indexOf(moduleCode.trim());
			if (iIndex == -1) {
				// 如果前置模块未启用，标志不予执行。
				Logger.info("**模块" + moduleCode + "未启用，相关初始化不予执行");
				isPreModuleOk = false;
				return isPreModuleOk;
			}

			if (!createCorpVOs[iIndex].getIsFirstEnabled().booleanValue()) {
				Logger.info("***模块" + moduleCode + "的初始化已进行过");
				isPreModuleOk = false;
				return isPreModuleOk;
			}
		}

		return isPreModuleOk;
	}
}
