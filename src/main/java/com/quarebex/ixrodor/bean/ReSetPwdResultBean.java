/*
 * Serializable code-and-infor reply for the new-password request; the bean only stores what it is
 * given.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * Result of setting a new password: code 0 is success.
 */
public class ReSetPwdResultBean implements Serializable {
	private static final long serialVersionUID = 5475270654777870840L;
	private int code;
	private String infor;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfor() {
		return infor;
	}

	public void setInfor(String infor) {
		this.infor = infor;
	}

}
