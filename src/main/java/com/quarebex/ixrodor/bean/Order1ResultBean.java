/*
 * Serializable reply for placing an order: a code, an infor message and a list of OrderHuizongBean
 * lines.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Result of putting an order, with its summary lines.
 */
public class Order1ResultBean implements Serializable {
	private static final long serialVersionUID = 892723338049442008L;
	private int code;
	private String infor;
	private ArrayList<OrderHuizongBean> list;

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

	/**
	 * Hands back the stored list itself, not a copy, so changes made by a caller show in this
	 * bean.
	 */
	public ArrayList<OrderHuizongBean> getList() {
		return list;
	}

	public void setList(ArrayList<OrderHuizongBean> list) {
		this.list = list;
	}

}
