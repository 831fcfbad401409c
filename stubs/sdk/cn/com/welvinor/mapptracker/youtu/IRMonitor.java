// Plain stand-in for a tracker SDK's monitor (mapptracker), outside code that can't be had here.
// The tracker would report the session to its server; with no network here it reports nothing.
package cn.com.welvinor.mapptracker.youtu;

import cn.com.welvinor.mapptracker.youtu.dao.SessionInfo;

public class IRMonitor {
    static void access$7200(SessionInfo session) {
    }
}
