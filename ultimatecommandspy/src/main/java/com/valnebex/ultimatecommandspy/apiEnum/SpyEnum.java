/*
 * Activity kinds passed to SpySys to classify each spy report.
 */
package com.valnebex.ultimatecommandspy.apiEnum;

public enum SpyEnum {
    SECURITY_CMD,

    WORLDEDIT_CMD,

    NORMAL_CMD,

    CHAT,

    BOOK,

    SIGN,

    ANVIL
}
