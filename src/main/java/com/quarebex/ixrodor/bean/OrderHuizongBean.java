package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * Has only int fields, so an unset bean reads as all zeros. Nothing guards against negative
 * counts.
 */
public class OrderHuizongBean implements Serializable {

	private static final long serialVersionUID = 6173190748989865217L;
	private int ID;
	private int OrderNum;
	private int OrderParId;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}
	public int getOrderParId() {
		return OrderParId;
	}
	public void setOrderParId(int orderParId) {
		OrderParId = orderParId;
	}
	
}
