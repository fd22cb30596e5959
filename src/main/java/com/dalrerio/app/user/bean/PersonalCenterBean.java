/*
 * Carries a user's profile and account figures as a flat set of String fields, each read and
 * written through a plain getter and setter with no checks or conversion. There is no declared
 * constructor, so a new instance has every field null until its setters run. Counts, money and
 * flags are all kept as text, so any caller that compares or computes with them must parse the
 * strings itself and handle null or non-numeric values.
 */
package com.dalrerio.app.user.bean;

public class PersonalCenterBean {
	private String user_id;
	private String nickname;
	private String mobile;
	private String head_pic;
	private String level;
	/**
	 * integral is a String, so arithmetic on it needs parsing first, and a null or empty value
	 * will not parse.
	 */
	private String integral;

	private String coupon_count;
	/**
	 * The is_* fields hold flag text exactly as given; nothing here decides which values mean true
	 * or false, so callers choose how to read them.
	 */
	private String is_lock;
	private String is_wallet;
	/**
	 * pay_password is held and returned as a plain String like every other field; the bean does
	 * not transform it.
	 */
	private String pay_password;
	private String registration_id;
	private String is_distribut;
	private String level_name;
	private String sign_in;
	private String type1;
	private String suppliers_id;
	private String type2;
	private String type3;
	/**
	 * The four order counts are separate String fields set independently; nothing keeps them
	 * consistent with each other or with any total.
	 */
	private String wait_pay_count;
	private String finish_count;
	private String wait_receive_count;
	private String wait_send_count;
	/**
	 * user_money stays as the exact text it was given, so no rounding or currency formatting
	 * happens here.
	 */
	private String user_money;
	private String is_special;
	private String bean_num;
	
	/**
	 * Accessors appear in a different order from the fields, but each one reads or writes only its
	 * own field.
	 */
	public String getBean_num() {
		return bean_num;
	}

	public void setBean_num(String bean_num) {
		this.bean_num = bean_num;
	}

	public String getIs_special() {
		return is_special;
	}

	public void setIs_special(String is_special) {
		this.is_special = is_special;
	}

	public String getFinish_count() {
		return finish_count;
	}

	public void setFinish_count(String finish_count) {
		this.finish_count = finish_count;
	}

	public String getWait_pay_count() {
		return wait_pay_count;
	}

	public void setWait_pay_count(String wait_pay_count) {
		this.wait_pay_count = wait_pay_count;
	}

	public String getWait_receive_count() {
		return wait_receive_count;
	}

	public void setWait_receive_count(String wait_receive_count) {
		this.wait_receive_count = wait_receive_count;
	}

	public String getWait_send_count() {
		return wait_send_count;
	}

	public void setWait_send_count(String wait_send_count) {
		this.wait_send_count = wait_send_count;
	}

	public String getUser_money() {
		return user_money;
	}

	public void setUser_money(String user_money) {
		this.user_money = user_money;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCoupon_count() {
		return coupon_count;
	}

	public void setCoupon_count(String coupon_count) {
		this.coupon_count = coupon_count;
	}

	public String getIs_lock() {
		return is_lock;
	}

	public void setIs_lock(String is_lock) {
		this.is_lock = is_lock;
	}

	public String getIs_wallet() {
		return is_wallet;
	}

	public void setIs_wallet(String is_wallet) {
		this.is_wallet = is_wallet;
	}

	public String getPay_password() {
		return pay_password;
	}

	public void setPay_password(String pay_password) {
		this.pay_password = pay_password;
	}

	public String getRegistration_id() {
		return registration_id;
	}

	public void setRegistration_id(String registration_id) {
		this.registration_id = registration_id;
	}

	public String getIs_distribut() {
		return is_distribut;
	}

	public void setIs_distribut(String is_distribut) {
		this.is_distribut = is_distribut;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getSign_in() {
		return sign_in;
	}

	public void setSign_in(String sign_in) {
		this.sign_in = sign_in;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getSuppliers_id() {
		return suppliers_id;
	}

	public void setSuppliers_id(String suppliers_id) {
		this.suppliers_id = suppliers_id;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public String getType3() {
		return type3;
	}

	public void setType3(String type3) {
		this.type3 = type3;
	}

}
