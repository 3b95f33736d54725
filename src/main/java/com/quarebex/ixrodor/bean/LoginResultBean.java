/*
 * Serializable login reply holding the code, the infor message reached through getInfo and
 * setInfo, and the LogonId and role ints.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * Result of a login: code 0 is success, then LogonId and role are set.
 */
public class LoginResultBean implements Serializable {
	private static final long serialVersionUID = 3741603982383516983L;
	private int code;
	private String infor;
	/**
	 * Reads 0 until setLogonId is called; role behaves the same way.
	 */
	private int LogonId;
	private int role;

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

	public int getLogonId() {
		return LogonId;
	}

	public void setLogonId(int logonId) {
		this.LogonId = logonId;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

}
