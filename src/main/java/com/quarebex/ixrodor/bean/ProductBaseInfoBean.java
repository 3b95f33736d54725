/*
 * Serializable record of one product as the catalogue lists return it: id, name, model, unit, two
 * prices, several flag strings, a thumbnail and a list of image strings. Values are stored and
 * returned exactly as set. Nothing converts or validates them, or gives a default beyond Java's
 * null and 0.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product of a series or of a search by model.
 */
public class ProductBaseInfoBean implements Serializable {
	private static final long serialVersionUID = 3956957380441106266L;
	private int ID;
	private String ProductName;
	/**
	 * A plain int; nothing here checks it against a series.
	 */
	private int BrSeriesId;
	private String ProductModel;
	private String ProductUnit;
	/**
	 * ProductPrice is a double, while SalesPrice is kept as a String, so any arithmetic on the
	 * sale price needs the caller to parse it.
	 */
	private double ProductPrice;
	/**
	 * The Is* fields are Strings, not booleans, and this class gives no meaning to their values.
	 */
	private String IsNewOrPrope;
	private String IsWeedoutOrSale;
	private String SalesPrice;
	private String IsDelete;
	private String Thumbnail;
	private String IsRecommend;
	private String IsHot;
	/**
	 * The accessors pass this list in and out without copying, so an edit made through one holder
	 * shows in every other.
	 */
	private ArrayList<String> ImageList;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		this.ProductName = productName;
	}

	public int getBrSeriesId() {
		return BrSeriesId;
	}

	public void setBrSeriesId(int brSeriesId) {
		this.BrSeriesId = brSeriesId;
	}

	public String getProductModel() {
		return ProductModel;
	}

	public void setProductModel(String productModel) {
		this.ProductModel = productModel;
	}

	public String getProductUnit() {
		return ProductUnit;
	}

	public void setProductUnit(String productUnit) {
		this.ProductUnit = productUnit;
	}

	public double getProductPrice() {
		return ProductPrice;
	}

	public void setProductPrice(double productPrice) {
		this.ProductPrice = productPrice;
	}

	public String getIsNewOrPrope() {
		return IsNewOrPrope;
	}

	public void setIsNewOrPrope(String isNewOrPrope) {
		this.IsNewOrPrope = isNewOrPrope;
	}

	public String getIsWeedoutOrSale() {
		return IsWeedoutOrSale;
	}

	public void setIsWeedoutOrSale(String isWeedoutOrSale) {
		this.IsWeedoutOrSale = isWeedoutOrSale;
	}

	public String getSalesPrice() {
		return SalesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.SalesPrice = salesPrice;
	}

	public String getIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(String isDelete) {
		this.IsDelete = isDelete;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.Thumbnail = thumbnail;
	}

	public String getIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.IsRecommend = isRecommend;
	}

	public String getIsHot() {
		return IsHot;
	}

	public void setIsHot(String isHot) {
		this.IsHot = isHot;
	}

	public ArrayList<String> getImageList() {
		return ImageList;
	}

	public void setImageList(ArrayList<String> imageList) {
		this.ImageList = imageList;
	}

}
