/*
 * Carries one catalogue record as independent mutable properties, each read and written through a
 * get/set pair with no checks, so any string, including null, is accepted. Instances are
 * Serializable and keep a fixed serialVersionUID.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

public class CatalogueBean implements Serializable {
	/**
	 * Changing this value makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8716897231023743702L;
	private int ID;
	private String CatalogueName;
	private String CatalogueSize;
	private String Imageurl;
	private String CatalogueUrl;
	private String CreateDate;
	/**
	 * The accessors are isDownPDF/setDownPDF, so bean introspection names the property downPDF
	 * rather than isDownPDF; it is false until set.
	 */
	private boolean isDownPDF;
	private String html;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getCatalogueName() {
		return CatalogueName;
	}

	public void setCatalogueName(String catalogueName) {
		CatalogueName = catalogueName;
	}

	public String getCatalogueSize() {
		return CatalogueSize;
	}

	public void setCatalogueSize(String catalogueSize) {
		CatalogueSize = catalogueSize;
	}

	public String getImageurl() {
		return Imageurl;
	}

	public void setImageurl(String imageurl) {
		Imageurl = imageurl;
	}

	public String getCatalogueUrl() {
		return CatalogueUrl;
	}

	public void setCatalogueUrl(String catalogueUrl) {
		CatalogueUrl = catalogueUrl;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public boolean isDownPDF() {
		return isDownPDF;
	}

	public void setDownPDF(boolean isDownPDF) {
		this.isDownPDF = isDownPDF;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

}
