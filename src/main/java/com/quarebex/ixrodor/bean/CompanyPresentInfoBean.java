/*
 * Holds an int ID, a StoreCent text and an Image string through plain get/set pairs; unlike its
 * sibling beans it does not implement Serializable.
 */
package com.quarebex.ixrodor.bean;

public class CompanyPresentInfoBean {
	private int ID;
	private String StoreCent;
	private String Image;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getStoreCent() {
		return StoreCent;
	}
	public void setStoreCent(String storeCent) {
		StoreCent = storeCent;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	
}
