/*
 * Extends LitePal's DataSupport, so each instance maps to a table row whose columns are the
 * private fields, and saving, finding and deleting come from the base class. Every field is a
 * plain value with no checks, so the text flags are stored exactly as given.
 */
package com.lanrera.oyoo.db;

import org.litepal.crud.DataSupport;

/**
 * The local row of a logged-in user: the phone and the third-party accounts bound to it ("1" =
 * bound), and when and how often a post was last shared.
 */
public class UserDb extends DataSupport {

	private String userId;
	private String phone;
	private String qq;
	private String weChat;
	private String weibo;
	/**
	 * Holds whatever long value setLastTime receives. Like shareCount, it is zero until set.
	 */
	private long lastTime;
	private int shareCount;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeChat() {
		return weChat;
	}

	public void setWeChat(String weChat) {
		this.weChat = weChat;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
}
