/*
 * Stand-in for the channel SDK's report types (outside code, not available here).
 */
package com.zk.chameleon.channel;

public enum InfomationType {
    ROLE_CREATE,
    ROLE_LEVEL_UP,
    ENTER_GAME_SERVER
}
