/*
 * Serializable carrier for the text fields of the account screens: phone, password, SAP number,
 * name, province, city, xianqu and callNo. Each is a String read and written through plain
 * accessors.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * Holds what the user typed on the login, register and find-password screens, as trimmed Strings.
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 8842514861359412280L;
	private String telphoneNo;
	private String pwd;
	private String sapNo;
	private String name;
	private String province;
	private String city;
	private String xianqu;
	private String callNo;

	public String getTelphoneNo() {
		return telphoneNo;
	}

	/**
	 * Setters store values unchanged, and every field stays null until it is set.
	 */
	public void setTelphoneNo(String telphoneNo) {
		this.telphoneNo = telphoneNo;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSapNo() {
		return sapNo;
	}

	public void setSapNo(String sapNo) {
		this.sapNo = sapNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getXianqu() {
		return xianqu;
	}

	public void setXianqu(String xianqu) {
		this.xianqu = xianqu;
	}

	public String getCallNo() {
		return callNo;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

}
