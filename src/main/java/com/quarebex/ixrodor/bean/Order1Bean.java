/*
 * Carries one order line as the ints ID, BrSeriesId, productId and StandId, plus string fields for
 * count, total price, unit price and user ID. Numeric-looking values such as strSaleNum and
 * strTotalPrice are kept as text, so no parsing or arithmetic happens here, and strTotalPrice is
 * stored rather than computed from the others.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

public class Order1Bean implements Serializable{

	private static final long serialVersionUID = -6506808001143315064L;

	private int ID;
	/**
	 * Text such as "3" is stored verbatim, and a non-numeric value is accepted just the same.
	 */
	private String strSaleNum;
	private String strTotalPrice;
	private String strUserId;
	private int BrSeriesId;
	private int productId;
	private String strPrice;
	private int StandId;

	public String getStrSaleNum() {
		return strSaleNum;
	}
	public void setStrSaleNum(String strSaleNum) {
		this.strSaleNum = strSaleNum;
	}
	public String getStrTotalPrice() {
		return strTotalPrice;
	}
	public void setStrTotalPrice(String strTotalPrice) {
		this.strTotalPrice = strTotalPrice;
	}
	public String getStrUserId() {
		return strUserId;
	}
	public void setStrUserId(String strUserId) {
		this.strUserId = strUserId;
	}
	public String getStrPrice() {
		return strPrice;
	}
	public void setStrPrice(String strPrice) {
		this.strPrice = strPrice;
	}
	public int getStandId() {
		return StandId;
	}
	public void setStandId(int standId) {
		StandId = standId;
	}
	public int getBrSeriesId() {
		return BrSeriesId;
	}
	public void setBrSeriesId(int brSeriesId) {
		BrSeriesId = brSeriesId;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}

}
