/*
 * Carries one order detail line that combines product data (name, model, unit, color, codes,
 * thumbnail, packing) with order data (OrderNo, user, quantity, prices). Each field is an
 * independent property behind a get/set pair. No method computes or checks one value from another,
 * so Total, SalePrice and ProductNum can disagree unless the caller keeps them in step. Numeric
 * fields start at 0 or 0.0 and strings at null.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

public class OrderParticularBean implements Serializable {
	private static final long serialVersionUID = 1425439983207711299L;
    private int ID;
    /**
     * Spelled ProdutctID, and so are getProdutctID/setProdutctID; a call to getProductID will not
     * find it.
     */
    private int ProdutctID;
    private int StandId;
    private int BrSeriesId;
    private int ProductNum;
    private int FidNum;
    private int UserID;
    /**
     * OrderNo is an int here, while Order2Bean holds strOrderNo as a String.
     */
    private int OrderNo;//订单编号
    /**
     * SalePrice (double) is a different field from SalesPrice (String) further down; getSalePrice
     * and getSalesPrice return different values.
     */
    private double  SalePrice;
    /**
     * Not derived: with ProductNum 3 and SalePrice 2.5, getTotal returns 0.0 until setTotal(7.5)
     * is called.
     */
    private double  Total;
    private String ProductName;
    private String ProductModel; //型号
    private String ProductUnit; //单位
    /**
     * As a binary double, a decimal price such as 0.1 is stored approximately, so adding 0.1 and
     * 0.2 yields 0.30000000000000004.
     */
    private double ProductPrice; //单价
    /**
     * Kept as free text; no fixed set of values is checked.
     */
    private String IsNewOrPrope; //是否为附属品
    private String IsWeedoutOrSale; //是否为淘汰品
    /**
     * The text form of a price, kept separate from the double fields SalePrice and ProductPrice.
     */
    private String SalesPrice;
    /**
     * The only field named in lower case; its accessors are getPacking/setPacking.
     */
    private String packing;//包装
	private String ProductColor; //色色
	private String MaterialCoding; //物料编码
	private String StripCoding; //标准条码
	private String NormogramImg;	//产品缩略图
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(int orderNo) {
		OrderNo = orderNo;
	}
	public int getProdutctID() {
		return ProdutctID;
	}
	public void setProdutctID(int produtctID) {
		ProdutctID = produtctID;
	}
	public int getStandId() {
		return StandId;
	}
	public void setStandId(int standId) {
		StandId = standId;
	}
	public int getProductNum() {
		return ProductNum;
	}
	public void setProductNum(int productNum) {
		ProductNum = productNum;
	}
	public double getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(double salePrice) {
		SalePrice = salePrice;
	}
	public double getTotal() {
		return Total;
	}
	public void setTotal(double total) {
		Total = total;
	}
	public int getFidNum() {
		return FidNum;
	}
	public void setFidNum(int fidNum) {
		FidNum = fidNum;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public int getBrSeriesId() {
		return BrSeriesId;
	}
	public void setBrSeriesId(int brSeriesId) {
		BrSeriesId = brSeriesId;
	}
	public String getProductModel() {
		return ProductModel;
	}
	public void setProductModel(String productModel) {
		ProductModel = productModel;
	}
	public String getProductUnit() {
		return ProductUnit;
	}
	public void setProductUnit(String productUnit) {
		ProductUnit = productUnit;
	}
	public double getProductPrice() {
		return ProductPrice;
	}
	public void setProductPrice(double productPrice) {
		ProductPrice = productPrice;
	}
	public String getIsNewOrPrope() {
		return IsNewOrPrope;
	}
	public void setIsNewOrPrope(String isNewOrPrope) {
		IsNewOrPrope = isNewOrPrope;
	}
	public String getIsWeedoutOrSale() {
		return IsWeedoutOrSale;
	}
	public void setIsWeedoutOrSale(String isWeedoutOrSale) {
		IsWeedoutOrSale = isWeedoutOrSale;
	}
	public String getSalesPrice() {
		return SalesPrice;
	}
	public void setSalesPrice(String salesPrice) {
		SalesPrice = salesPrice;
	}
	public String getProductColor() {
		return ProductColor;
	}
	public void setProductColor(String productColor) {
		ProductColor = productColor;
	}
	public String getMaterialCoding() {
		return MaterialCoding;
	}
	public void setMaterialCoding(String materialCoding) {
		MaterialCoding = materialCoding;
	}
	public String getStripCoding() {
		return StripCoding;
	}
	public void setStripCoding(String stripCoding) {
		StripCoding = stripCoding;
	}
	public String getNormogramImg() {
		return NormogramImg;
	}
	public void setNormogramImg(String normogramImg) {
		NormogramImg = normogramImg;
	}
	public String getPacking() {
		return packing;
	}
	public void setPacking(String packing) {
		this.packing = packing;
	}
	
	
}
