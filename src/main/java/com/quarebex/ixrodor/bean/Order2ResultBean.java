/*
 * Serializable code-and-message pair returned for one order line; the setters store values as
 * given.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * Result of putting one order line: code 0 is success.
 */
public class Order2ResultBean implements Serializable {
	private static final long serialVersionUID = 2080241222855773941L;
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
