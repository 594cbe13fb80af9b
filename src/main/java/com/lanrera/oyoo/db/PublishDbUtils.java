/*
 * Static helper declaring saveData, which takes a user id and a content string.
 */
package com.lanrera.oyoo.db;

public class PublishDbUtils {

	public static void saveData(String userId, String content) {
	}

}
