/*
 * Serializable record of one series: its own ID, the FID int that ties it to a brand, a BrandName
 * string and two image strings, all set and read through plain accessors.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * One series of a brand; FID is the brand.
 */
public class PreviewBrandSeriesBean implements Serializable {
	private static final long serialVersionUID = 5182513832886728665L;
	private int ID;
	/**
	 * A plain int that is not checked against any brand; it reads 0 until set.
	 */
	private int FID;
	private String BrandName;
	private String Image;
	private String SmallImage;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public int getFID() {
		return FID;
	}

	public void setFID(int fID) {
		this.FID = fID;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		this.BrandName = brandName;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		this.Image = image;
	}

	public String getSmallImage() {
		return SmallImage;
	}

	public void setSmallImage(String smallImage) {
		this.SmallImage = smallImage;
	}

}
