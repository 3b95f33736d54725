/*
 * Serializable code-and-infor reply for an order-line change; nothing here interprets either
 * value.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * Result of changing an order line: code 0 is success.
 */
public class UpdateOrderResultBean implements Serializable {
	private static final long serialVersionUID = 8490539026135319669L;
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
