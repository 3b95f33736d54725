/*
 * Holds one entry's int ID, NewsBT and NewsCent texts, an Image string and a CreateDate string as
 * plain mutable properties. Nothing is validated: strings that were never set read back as null,
 * and the ID reads back as 0.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

public class NewSBean implements Serializable {
	private static final long serialVersionUID = 3098770111136689822L;
	private int ID;
	private String NewsBT;
	private String NewsCent;
	private String Image;
	/**
	 * Stored as a String, so whatever date format the caller supplies is kept as is.
	 */
	private String CreateDate;

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getNewsBT() {
		return NewsBT;
	}

	public void setNewsBT(String newsBT) {
		NewsBT = newsBT;
	}

	public String getNewsCent() {
		return NewsCent;
	}

	public void setNewsCent(String newsCent) {
		NewsCent = newsCent;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

}
