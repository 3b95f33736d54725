/*
 * Stores one color variant of a product: the parent product's ID plus a color, a material code and
 * three packaging strings. The properties are plain get/set pairs with no checks, and the fixed
 * serialVersionUID governs serialization compatibility.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * 产品所有颜色
 */
public class ProductAppendInfoBean implements Serializable {

	private static final long serialVersionUID = 7664890637088433110L;
	private int ID;
	/**
	 * A plain int rather than a reference, so nothing here confirms that the parent exists; it
	 * reads 0 until set.
	 */
	private int ProductID;//父亲的ID
	private String ProductColor;
	private String MaterialCoding;//物料编码
	/**
	 * Spelled Samllpackaging, matching getSamllpackaging/setSamllpackaging. The three packaging
	 * sizes are separate strings, and no ordering among them is enforced.
	 */
	private String Samllpackaging;
	private String Middlepackaging;
	private String Bigpackaging;

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	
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
	
}
