/*
 * Serializable pair that ties one description picture string, NormogramImg, to the int ProductID
 * it belongs to; both are stored as set.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * One picture of a product description.
 */
public class ProductPicBean implements Serializable {
	private static final long serialVersionUID = 645198181100374566L;
	private int ProductID;
	private String NormogramImg;

	public int getProductID() {
		return ProductID;
	}

	public void setProductID(int productID) {
		this.ProductID = productID;
	}

	public String getNormogramImg() {
		return NormogramImg;
	}

	public void setNormogramImg(String normogramImg) {
		this.NormogramImg = normogramImg;
	}

}
