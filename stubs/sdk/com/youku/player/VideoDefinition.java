// Plain stand-in for the Youku player SDK's video definitions, an outside video SDK that can't be had here.
package com.youku.player;

public enum VideoDefinition {
    VIDEO_HD
}
