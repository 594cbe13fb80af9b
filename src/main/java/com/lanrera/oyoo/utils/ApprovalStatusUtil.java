/*
 * Both checks compare with "1" using "1".equals, so null or any other value gives false.
 */
package com.lanrera.oyoo.utils;

public class ApprovalStatusUtil {

    /** "1" means yes. */
    public static boolean toBoolean(String value) {
        return "1".equals(value);
    }

    /** Type "1" is an application already submitted, shown read-only. */
    public static boolean isLocked(String type) {
        return "1".equals(type);
    }
}
