// Plain stand-in for a tracker SDK's session record (mapptracker), outside code that can't be had here.
package cn.com.welvinor.mapptracker.youtu.dao;

public class SessionInfo {
}
