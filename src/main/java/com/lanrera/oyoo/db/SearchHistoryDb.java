/*
 * Stores one search history entry as a LitePal record: a numeric id, the searched text and a type
 * string, with plain accessors and a toString for logging. Serializable lets an entry be passed in
 * a Bundle or Intent extra. Unlike JoinDb, the getters return null for unset strings.
 */
package com.lanrera.oyoo.db;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class SearchHistoryDb extends DataSupport implements Serializable {

	private long id;
	private String searchName;
	private String type;

	@Override
	public String toString() {
		return "SearchHistoryDb{" +
				"id=" + id +
				", searchName='" + searchName + '\'' +
				", type='" + type + '\'' +
				'}';
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public String getSearchName() {
		return searchName;
	}

	public String getType() {
		return type;
	}
}
