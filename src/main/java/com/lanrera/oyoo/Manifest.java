/*
 * Holds the app's custom push-message permission name as a constant that other code can refer to.
 */
package com.lanrera.oyoo;

/*
 * 声明应用自定义权限,以便接收JPUSH推送消息
 */

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE =
                "com.lanrera.oyoo.permission.JPUSH_MESSAGE";
    }
}
