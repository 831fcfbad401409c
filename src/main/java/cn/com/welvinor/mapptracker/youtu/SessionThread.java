/*
 * Runs one static IRMonitor call on its own thread, passing it the SessionInfo that the
 * constructor stored.
 */
package cn.com.welvinor.mapptracker.youtu;

import cn.com.welvinor.mapptracker.youtu.dao.SessionInfo;

final class SessionThread extends Thread {
    private final SessionInfo session;

    SessionThread(SessionInfo sessionInfo) {
        super();
        session = sessionInfo;
    }

    @Override
    public final void run() {
        IRMonitor.access$7200(session);
    }
}
