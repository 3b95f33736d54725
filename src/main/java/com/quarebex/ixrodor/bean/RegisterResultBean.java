/*
 * Serializable registration reply: a numeric code and a message in the infor field, reached
 * through getInfo and setInfo.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * Result of a registration: code 0 is success.
 */
public class RegisterResultBean implements Serializable {
	private static final long serialVersionUID = 545363681616962640L;
	private int code;
	private String infor;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfo() {
		return infor;
	}

	public void setInfo(String info) {
		this.infor = info;
	}

}
