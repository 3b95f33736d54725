/*
 * Carries one record's name, size, dates, image strings and links plus a PDF flag as unchecked
 * mutable properties. Every field keeps its Java default (0, null or false) until a setter runs,
 * and the fixed serialVersionUID governs Java serialization compatibility.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

public class DoubleWinBean implements Serializable {
	private static final long serialVersionUID = -4613485093107816113L;
	/**
	 * Stays 0 until setID is called, so a 0 here can't be told apart from an ID that was never
	 * set.
	 */
	private int ID;
	private String WinName;
	private String WinSize;
	/**
	 * Spelled WebUrI with a capital I, and the accessors keep that spelling, so callers must use
	 * getWebUrI/setWebUrI.
	 */
	private String WebUrI;
	private String BigHeadportraitImg;
	private String DownLoadUri;
	private String CreateDate;
	private String WinDate;
	/**
	 * Exposed as the bean property downPDF through isDownPDF/setDownPDF; false until set.
	 */
	private boolean isDownPDF;
	private String ThumbnailImg;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getWinName() {
		return WinName;
	}

	public void setWinName(String winName) {
		WinName = winName;
	}

	public String getWinSize() {
		return WinSize;
	}

	public void setWinSize(String winSize) {
		WinSize = winSize;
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

	public String getWinDate() {
		return WinDate;
	}

	public void setWinDate(String winDate) {
		WinDate = winDate;
	}

	public boolean isDownPDF() {
		return isDownPDF;
	}

	public void setDownPDF(boolean isDownPDF) {
		this.isDownPDF = isDownPDF;
	}

	public String getWebUrI() {
		return WebUrI;
	}

	public void setWebUrI(String webUrI) {
		WebUrI = webUrI;
	}

	public String getThumbnailImg() {
		return ThumbnailImg;
	}

	public void setThumbnailImg(String thumbnailImg) {
		ThumbnailImg = thumbnailImg;
	}

}
