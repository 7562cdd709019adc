/*
 * Decides whether a function package conflicts with one that is already open, and lets callers
 * drop conflict entries. genMutexDescription merges every XML file in the mutex directory into one
 * MutexDescription held in a static field shared by all instances. isMutex finds the first rule
 * that lists the requested function code, and isFuncOpen then searches the open modules of the
 * current user data source's server environment for that rule's function. releaseMutex edits the
 * cached rule in place, so its effect lasts for every later isMutex call in the same JVM.
 */
package nc.bs.sm.mutex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.vo.jcom.xml.XMLToObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.BusinessRuntimeException;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.pub.services.ServerEnvironmentContainer;
import nc.vo.sm.UserVO;
import nc.vo.sm.mutex.FuncMutexVO;
import nc.vo.sm.mutex.MutexDescription;
import nc.vo.sm.user.UserPowerVO;

/**
 * 功能包与包之间互斥实现类。
 * 功能包互斥配置文件默认存放在ierp/mutex/func目录下。
 * 互斥类型为“1”时仅在同一公司内互斥；为“0”或未设置时在所有公司间互斥。
 */
public class FuncMutexBO {

    /**
     * Changing the directory through setMutexDir matters only before the first successful load,
     * because the cached description is never reset.
     */
    private static String sDir = "./ierp/mutex/func";
    private static volatile MutexDescription mutexDescrip = null;

    public static void setMutexDir(String sDirIn) {
        sDir = sDirIn;
    }
    /**
     * 读取互斥目录下所有xml配置文件，生成并缓存互斥描述。
     */
    public MutexDescription genMutexDescription() {
        try {

            // Once a description is cached the directory is not read again, so edits to the XML
            // files are not seen by this class afterwards.
            if (mutexDescrip != null) {
                return mutexDescrip;
            }
            // listFiles returns null when the path is not a readable directory. That case and an
            // empty directory return null without caching anything, so the next call tries again.
            File[] files = new File(sDir).listFiles();
            if (files == null || files.length == 0) {
                return null;
            }
            ArrayList list = new ArrayList();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    continue;
                }
                String sFilename = files[i].toString();
                // Subdirectories and files not ending in .xml are skipped. A directory with no XML
                // files still caches an empty rule array, which stops later reloads.
                if (!sFilename.endsWith(".xml")) {
                    continue;
                }
                MutexDescription fileMutex =
                    (MutexDescription) XMLToObject.getJavaObjectFromFile(
                        sFilename,
                        true);
                // A file with no funcmutex entries adds nothing, and the rest are appended in
                // directory listing order, which fixes the order in which isMutex checks the
                // rules.
                int iLen = (fileMutex.funcmutex == null) ? 0 : fileMutex.funcmutex.length;
                for (int j = 0; j < iLen; j++) {
                    list.add(fileMutex.funcmutex[j]);
                }
            }
            FuncMutexVO[] voMutex = new FuncMutexVO[list.size()];
            list.toArray(voMutex);
            MutexDescription mutexNew = new MutexDescription();
            mutexNew.funcmutex = voMutex;
            mutexDescrip = mutexNew;
        } catch (Exception ex) {
            // Any parse or cast failure aborts the whole load as an unchecked
            // BusinessRuntimeException and leaves the cache unset.
            throw new BusinessRuntimeException(ex.getMessage(), ex);
        }
        return mutexDescrip;
    }
    /**
     * 判断sFuncCode是互斥的。如果是，则返回互斥用户，否则返回null。
     * 该方法不对参数做任何判断,如果参数为空则抛出空指针异常。
     */
    public UserPowerVO isMutex(String sCorpId, String sFuncCode)
        throws BusinessException {

        // Rules are scanned in order, and the first mutex id that matches decides the result even
        // when isFuncOpen returns null for it, so later rules are not consulted.
        MutexDescription mutexDesc = genMutexDescription();
        if (mutexDesc == null) {
            return null;
        }
        FuncMutexVO[] voMutex = mutexDesc.funcmutex;
        if (voMutex == null || voMutex.length == 0) {
            return null;
        }
        for (int i = 0; i < voMutex.length; i++) {
            String[] sMutexId = voMutex[i].getMutexId();
            if (sMutexId == null || sMutexId.length == 0) {
                continue;
            }
            for (int j = 0; j < sMutexId.length; j++) {
                if (sFuncCode.equals(sMutexId[j])) {
                    return isFuncOpen(
                        sCorpId,
                        voMutex[i].getMutexType(),
                        voMutex[i].getFuncID());
                }
                // An id ending in * matches by prefix: 10* matches 1001 and 10, and a lone *
                // matches every code. The rule's own function id, not sFuncCode, is then checked
                // for being open.
                if (sMutexId[j].endsWith("*")
                    && sFuncCode.startsWith(
                        sMutexId[j].substring(0, sMutexId[j].length() - 1))) {
                    return isFuncOpen(
                        sCorpId,
                        voMutex[i].getMutexType(),
                        voMutex[i].getFuncID());
                }
            }
        }
        return null;
    }
    private UserPowerVO isFuncOpen(
        String sCorpId,
        String sMutexType,
        String sFuncCode) throws BusinessException {
        try {
            // getOpenModules is read as a map whose values are LinkedLists of UserPowerVO. The
            // search stops at the first entry with the wanted function code that also passes the
            // type check.
            Map map = getServerEnv().getOpenModules();
            Collection collect = map.values();
            Iterator it = collect.iterator();
            UserPowerVO voPower = null;
            boolean bFind = false;
            while (it.hasNext() && !bFind) {
                LinkedList list = (LinkedList) it.next();
                Iterator itVo = list.iterator();
                while (itVo.hasNext()) {
                    voPower = (UserPowerVO) itVo.next();
                    if (!sFuncCode.equals(voPower.getFunCode())) {
                        continue;
                    }
                    // Type 1 needs the open entry to belong to the same corp, and type 0 or no
                    // type matches any corp. Any other type value never matches, so the method
                    // returns null.
                    if ("1".equals(sMutexType)) {
                        if (sCorpId.equals(voPower.getPkCorp())) {
                            bFind = true;
                            break;
                        }
                        continue;
                    }
                    if (sMutexType == null || "0".equals(sMutexType)) {
                        bFind = true;
                        break;
                    }
                }
            }
            if (!bFind) {
                return null;
            }
            // voPower still holds the entry that ended the search, because both loops stop as soon
            // as bFind is set.
            UserVO user =
                SFServiceFacility.getUserQueryService().getUser(
                    voPower.getUserId());
            // If no user is found, the raw user id is shown instead. The returned copy carries
            // this display name in its userId field.
            String sUsername = null;
            if (user == null) {
                sUsername = voPower.getUserId();
            } else {
                sUsername = user.getUserName();
            }
            UserPowerVO voNew = new UserPowerVO();
            voNew.setFunCode(voPower.getFunCode());
            voNew.setUserId(sUsername);
            voNew.setFunName(voPower.getFunName());
            return voNew;
        } catch (Exception ex) {
            // Every failure, including one from the user query, is rethrown as a BusinessException
            // with the original as its cause.
            throw new BusinessException(ex.getMessage(), ex);
        }
    }
    /**
     * 释放某个功能包与之互斥的功能包
     * @param voMutexRelease :
     *                  功能包的互斥锁。
     */
    public void releaseMutex(FuncMutexVO voMutexRelease)
        throws BusinessException {

        if (voMutexRelease == null) {
            return;
        }
        MutexDescription mutexDesc = genMutexDescription();
        if (mutexDesc == null) {
            return;
        }
        FuncMutexVO[] voMutexAll = mutexDesc.funcmutex;
        if (voMutexAll == null || voMutexAll.length == 0) {
            return;
        }
        String[] sReleaseId = voMutexRelease.getMutexId();
        if (sReleaseId == null || sReleaseId.length == 0) {
            return;
        }
        // Only the first cached rule whose function id equals the given one is edited; if no rule
        // matches, nothing changes.
        for (int i = 0; i < voMutexAll.length; i++) {
            if (!voMutexAll[i].getFuncID().equals(voMutexRelease.getFuncID())) {
                continue;
            }
            String[] sMutexId = voMutexAll[i].getMutexId();
            if (sMutexId == null || sMutexId.length == 0) {
                continue;
            }
            ArrayList list = new ArrayList();
            // Each id of the rule is kept unless the inner scan finds an equal release id, which
            // is when k stops short of the end. For ids A, B, C and release ids B, the rule is
            // left with A and C. Wildcard ids are compared as plain text.
            for (int j = 0; j < sMutexId.length; j++) {
                int k = 0;
                for (k = 0;
                    k < sReleaseId.length && !sReleaseId[k].equals(sMutexId[j]);
                    k++)
                    ;
                if (k == sReleaseId.length) {
                    list.add(sMutexId[j]);
                }
            }
            String[] sNewMutexId = new String[list.size()];
            list.toArray(sNewMutexId);
            // The array is replaced on the cached FuncMutexVO itself, so the change is seen by
            // every FuncMutexBO.
            voMutexAll[i].setMutexId(sNewMutexId);
            return;
        }
    }
    private ServerEnvironment getServerEnv() throws BusinessException{
        // The environment is looked up for the user data source of the current invocation, which
        // LoginServlet.registerDatasource sets from the login bean.
        return ServerEnvironmentContainer.getInstance().getServerEnvironment(InvocationInfoProxy.getInstance().getUserDataSource());
    }
    public static void main(String[] args) {
        // Loads the description from the default directory once and discards the result, so a
        // failure shows only as a thrown exception.
        new FuncMutexBO().genMutexDescription();
    }
}
