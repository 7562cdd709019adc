/*
 * Background loop that asks the attached LoginAppBean to check for timed-out users, then sleeps
 * for INTER_LEAVE_TIME milliseconds and repeats for as long as the process runs.
 */
package nc.bs.sm.login;

import nc.bs.logging.Logger;

/**
 * 定时检查超时用户的线程
 */
public class CheckSessionThread extends java.lang.Thread {
    // 线程间隔时间
    public static int INTER_LEAVE_TIME;

    private LoginAppBean m_LoginAppBean;
    /**
     * CheckSessionThread 构造子。
     */
    public CheckSessionThread() {
        super();
        this.setName("CHECK SESSION THREAD");
    }
    /**
     * CheckSessionThread 构造子。
     * 
     * @param ntime
     *            int
     */
    public CheckSessionThread(int ntime) {
        super();
        this.setName("CHECK SESSION THREAD");
        // setSleepTime writes the static field, so the interval set through any instance applies
        // to every instance.
        this.setSleepTime(ntime);
    }
    /**
     * @return nc.bs.sm.login.LoginAppBean
     */
    public LoginAppBean getLoginAppBean() {
        return m_LoginAppBean;
    }
    /**
     * 执行线程工作
     */
    public void run() {
        // Neither failures nor interrupts end the loop: both are logged and the next round starts.
        // With no bean set, the thread only sleeps. While the interval is 0, sleep returns at once
        // and rounds run back to back.
        while (true) {
            try {
                if (getLoginAppBean() != null) {
                    this.getLoginAppBean().checkTimeoutUser();
                }
            } catch (Exception e) {
                Logger.error("Error", e);
            }

            try {
                this.sleep(INTER_LEAVE_TIME);
            } catch (Exception e) {
                Logger.error("Error", e);
            }

        }
    }
    /**
     * @param newLoginAppBean
     *            nc.bs.sm.login.LoginAppBean
     */
    public void setLoginAppBean(LoginAppBean newLoginAppBean) {
        m_LoginAppBean = newLoginAppBean;
    }
    /**
     * 设置线程间隔时间
     * 
     * @param ntime
     *            int
     */
    public void setSleepTime(int ntime) {
        CheckSessionThread.INTER_LEAVE_TIME = ntime;
    }
}
