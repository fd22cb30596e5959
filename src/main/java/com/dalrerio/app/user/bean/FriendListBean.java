/*
 * Holds one friend entry as three strings, an id, a head image URL and a name, set by the
 * constructor and changed through plain setters.
 */
package com.dalrerio.app.user.bean;

public class FriendListBean {
	
	private String id;
	private String user_head_url;
	private String name;
	
	
	/**
	 * Arguments go in the order id, head URL, name; friend_iD is stored into id.
	 */
	public FriendListBean(String friend_iD, String user_head_url,
			String name) {
		super();
		this.id = friend_iD;
		this.user_head_url = user_head_url;
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public void setId(String friend_iD) {
		this.id = friend_iD;
	}
	public String getUser_head_url() {
		return user_head_url;
	}
	public void setUser_head_url(String user_head_url) {
		this.user_head_url = user_head_url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	

}
