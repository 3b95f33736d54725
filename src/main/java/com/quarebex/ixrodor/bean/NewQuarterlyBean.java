/*
 * Stores one record's name, size, date, image, download and page URL strings plus a PDF flag. Each
 * get/set pair passes the reference in or out without checks. The class is Serializable with a
 * fixed serialVersionUID.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

public class NewQuarterlyBean implements Serializable {
	private static final long serialVersionUID = -1663315832640165589L;
	private int ID;
	private String NewProductName;
	private String BigHeadportraitImg;
	/**
	 * DownLoadUri and url are independent fields; nothing here derives one from the other.
	 */
	private String DownLoadUri;
	private String CreateDate;
	/**
	 * The size is kept as text, so any unit or format passes through unchanged.
	 */
	private String NewProductSize;
	private String url;
	/**
	 * The accessor pair isDownPDF/setDownPDF gives introspection the property name downPDF.
	 */
	private boolean isDownPDF;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getNewProductName() {
		return NewProductName;
	}

	public void setNewProductName(String newProductName) {
		NewProductName = newProductName;
	}

	public String getNewProductSize() {
		return NewProductSize;
	}

	public void setNewProductSize(String newProductSize) {
		NewProductSize = newProductSize;
	}

	public String getBigHeadportraitImg() {
		return BigHeadportraitImg;
	}

	public void setBigHeadportraitImg(String bigHeadportraitImg) {
		BigHeadportraitImg = bigHeadportraitImg;
	}

	public String getDownLoadUri() {
		return DownLoadUri;
	}

	public void setDownLoadUri(String downLoadUri) {
		DownLoadUri = downLoadUri;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isDownPDF() {
		return isDownPDF;
	}

	public void setDownPDF(boolean isDownPDF) {
		this.isDownPDF = isDownPDF;
	}

}
