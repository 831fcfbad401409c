// Plain stand-in for the Youku player SDK's error details, an outside video SDK that can't be had here.
package com.youku.player.base;

public class PlayerErrorInfo {
}
