/*
 * Serializable pair of a numeric result code and an infor message for the SAP-number check;
 * nothing here interprets the code.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * Result of checking an SAP number: code 0 is success.
 */
public class CheckSAPResultBean implements Serializable {
	private static final long serialVersionUID = 968196408185819179L;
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
