/*
 * Public mutable pair of an app name and an int icon resource.
 */
package com.dalrerio.app.user.bean;

public class Model {
	public int iconRes;
	public String appName;
	
	public Model(String appName,int iconRes) {
		super();
		this.appName = appName;
		this.iconRes = iconRes;
	}
	
}
