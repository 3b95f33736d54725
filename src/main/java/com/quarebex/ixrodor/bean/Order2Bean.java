/*
 * Carries one order item with an order number string, product details (name, model, color,
 * pickage, image URL, StandId), and quantity and price strings. All setters store the given
 * reference directly. Nothing is parsed, cross-checked or derived, so strTotalPrice never follows
 * changes to strSaleNum or strSalesPrice. Strings that were never set read back as null, and
 * StandId and ID read back as 0.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

public class Order2Bean implements Serializable {
	private static final long serialVersionUID = -544549096762914946L;
	private int ID;
	private String strOrderNo;
	/**
	 * The product ID is a String here, while Order1Bean keeps productId as an int, so moving a
	 * value between them needs an explicit parse.
	 */
	private String strProductId;
	private String strSaleNum;
	/**
	 * Stored separately from count and unit price: with strSaleNum "2" and strSalesPrice "5", this
	 * stays null until set and never becomes "10" on its own.
	 */
	private String strTotalPrice;
	private String strFid;
	private String strUserId;
	private String strSelfTitle;
	/**
	 * The accessors use the same spelling, getPickage/setPickage.
	 */
	private String pickage;
	private String color;
	private String imgUrl;
	/**
	 * The only int field besides ID; it reads 0 when never set.
	 */
	private int StandId;
	private String strProductName;
	private String productModel;
	/**
	 * A different field from strTotalPrice despite the similar name; each has its own getter and
	 * setter.
	 */
	private String strSalesPrice;
	
	public String getStrSalesPrice() {
		return strSalesPrice;
	}
	public void setStrSalesPrice(String strSalesPrice) {
		this.strSalesPrice = strSalesPrice;
	}
	public String getProductModel() {
		return productModel;
	}
	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}
	public String getStrProductName() {
		return strProductName;
	}
	public void setStrProductName(String strProductName) {
		this.strProductName = strProductName;
	}
	public int getStandId() {
		return StandId;
	}
	public void setStandId(int standId) {
		StandId = standId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getPickage() {
		return pickage;
	}
	public void setPickage(String pickage) {
		this.pickage = pickage;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getStrUserId() {
		return strUserId;
	}
	public void setStrUserId(String strUserId) {
		this.strUserId = strUserId;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getStrOrderNo() {
		return strOrderNo;
	}
	public void setStrOrderNo(String strOrderNo) {
		this.strOrderNo = strOrderNo;
	}
	public String getStrProductId() {
		return strProductId;
	}
	public void setStrProductId(String strProductId) {
		this.strProductId = strProductId;
	}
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
	public String getStrFid() {
		return strFid;
	}
	public void setStrFid(String strFid) {
		this.strFid = strFid;
	}
	public String getStrSelfTitle() {
		return strSelfTitle;
	}
	public void setStrSelfTitle(String strSelfTitle) {
		this.strSelfTitle = strSelfTitle;
	}
	

}
