/*
 * Serializable record of one brand: an int ID, its name and two image strings, Image and
 * SamllImage, set and read through plain accessors.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * One brand of the brand list.
 */
public class PreviewBrandBean implements Serializable {
	private static final long serialVersionUID = 2319724388333390735L;
	private int ID;
	private String BrandName;
	private String Image;
	/**
	 * The accessors keep the spelling SamllImage, while PreviewBrandSeriesBean spells its field
	 * SmallImage.
	 */
	private String SamllImage;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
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

	public String getSamllImage() {
		return SamllImage;
	}

	public void setSamllImage(String samllImage) {
		this.SamllImage = samllImage;
	}

}
