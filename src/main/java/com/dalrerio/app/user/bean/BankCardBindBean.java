/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.dalrerio.app.user.bean;

public class BankCardBindBean {
}
