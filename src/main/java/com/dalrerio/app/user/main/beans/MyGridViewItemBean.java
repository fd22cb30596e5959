/*
 * Plain mutable holder for one grid item: an id, an icon int and a title.
 */
package com.dalrerio.app.user.main.beans;

public class MyGridViewItemBean {
    
    
    public int id;
    public int icon;
    public String title;

    public MyGridViewItemBean(){}
    
}
