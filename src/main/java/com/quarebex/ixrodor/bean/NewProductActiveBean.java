/*
 * Holds one entry's int ID, name, ActCoent text, date string and two image strings as plain
 * unchecked get/set properties. ActDate is a raw String, so no date format is enforced or parsed
 * here.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

public class NewProductActiveBean implements Serializable{
	private static final long serialVersionUID = 5412942956603869806L;
   private int ID;
   private String ActName;
   private String ActCoent;
   private String ActDate;
   private String BigImg;
   /**
    * BigImg and SmallImg are separate fields; setting one never fills the other.
    */
   private String SmallImg;
public int getID() {
	return ID;
}
public void setID(int iD) {
	ID = iD;
}
public String getActName() {
	return ActName;
}
public void setActName(String actName) {
	ActName = actName;
}
public String getActCoent() {
	return ActCoent;
}
public void setActCoent(String actCoent) {
	ActCoent = actCoent;
}
public String getActDate() {
	return ActDate;
}
public void setActDate(String actDate) {
	ActDate = actDate;
}
public String getBigImg() {
	return BigImg;
}
public void setBigImg(String bigImg) {
	BigImg = bigImg;
}
public String getSmallImg() {
	return SmallImg;
}
public void setSmallImg(String smallImg) {
	SmallImg = smallImg;
}

}
