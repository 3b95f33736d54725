/*
 * Gathers one product's data in a single serializable object. It holds product and series IDs,
 * color, name, model and unit, a double price and a string price, barcode and material codes, and
 * three packaging strings. It also holds the IsNewOrPrope, IsWeedoutOrSale, IsRecommend and IsHot
 * values as text, a thumbnail and a list of image strings. Every property is an independent
 * get/set pair with no checks or derived values. Serialization also writes ImageList, which works
 * because ArrayList and String are both serializable.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductErCodeBean implements Serializable {

	private static final long serialVersionUID = 4813458493059388427L;
	
	private int ProductID;// 产品的id
	private String ProductColor; //色色
    /**
     * SalesPrice is a String while ProductPrice below is a double; each is set on its own, and
     * nothing here reconciles them.
     */
    private String SalesPrice;
    private String Samllpackaging;
	private String Middlepackaging;
	private String Bigpackaging;
	private String MaterialCoding; //物料编码
	private String StripCoding; //标准条码
    private String  ProductName;
    
    /**
     * The series ID is an int and reads 0 when never set.
     */
    private int BrSeriesId;
    private String ProductModel; //型号
    private String ProductUnit; //单位
    /**
     * As a binary double, a decimal value such as 0.1 is held only approximately.
     */
    private double ProductPrice; //单价
    private String IsNewOrPrope; //是否为附属品
    private String IsWeedoutOrSale; //是否为淘汰品
	/**
	 * The getter returns this very list and the setter keeps the caller's list, so edits made on
	 * either side show up in the bean; it is null until set.
	 */
	private ArrayList<String> ImageList;
	/**
	 * A single thumbnail string, kept apart from ImageList; nothing adds it to the list.
	 */
	private String thumbnail;
	/**
	 * IsRecommend and IsHot are Strings rather than booleans, so any text is accepted and callers
	 * must compare the values themselves.
	 */
	private String IsRecommend;
	private String IsHot;
	
	public int getProductID() {
		return ProductID;
	}
	public void setProductID(int productID) {
		ProductID = productID;
	}
	public String getProductColor() {
		return ProductColor;
	}
	public void setProductColor(String productColor) {
		ProductColor = productColor;
	}
	public String getSamllpackaging() {
		return Samllpackaging;
	}
	public void setSamllpackaging(String samllpackaging) {
		Samllpackaging = samllpackaging;
	}
	public String getMiddlepackaging() {
		return Middlepackaging;
	}
	public void setMiddlepackaging(String middlepackaging) {
		Middlepackaging = middlepackaging;
	}
	public String getBigpackaging() {
		return Bigpackaging;
	}
	public void setBigpackaging(String bigpackaging) {
		Bigpackaging = bigpackaging;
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
	public ArrayList<String> getImageList() {
		return ImageList;
	}
	/**
	 * Passing null clears the reference, after which getImageList returns null.
	 */
	public void setImageList(ArrayList<String> imageList) {
		ImageList = imageList;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getIsRecommend() {
		return IsRecommend;
	}
	public void setIsRecommend(String isRecommend) {
		IsRecommend = isRecommend;
	}
	public String getIsHot() {
		return IsHot;
	}
	public void setIsHot(String isHot) {
		IsHot = isHot;
	}
	
	
    
}
