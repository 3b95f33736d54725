/*
 * Serializable result holder with a numeric code; getInfo and setInfo read and write the infor
 * field.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * Result of deleting an order line: code 0 is success.
 */
public class DeleteOrderResultBean implements Serializable {
	private static final long serialVersionUID = 7674918311415852851L;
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
